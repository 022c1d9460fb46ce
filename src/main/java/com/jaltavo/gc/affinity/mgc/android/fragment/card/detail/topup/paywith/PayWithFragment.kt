/*
 * Runs the "Pay with" step of a gift-card top-up: it shows the amount summary, lists the user's
 * payment means, and carries the chosen mean through to a reload and a result dialog. The card,
 * amounts and serialized PaymentExtra arrive in the arguments bundle, which also holds a
 * transaction number that is regenerated on view creation and after every failure. Payment means
 * call back through PayWithListener to start a reload, authorize and open the card payment screen,
 * open the web payment screen, or launch GoPay. Child screens report back through onActivityResult
 * request codes. Errors come in through ApiErrorListener and end in SuccessFragment or
 * FailedFragment, both targeted with code 1245 so that closing them closes the parent sheet.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.GiftCardSyncTask
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener
import com.jaltavo.gc.affinity.mgc.android.api.customer.AddOrUpdateUserPaymentMeanRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.customer.DeleteUserPaymentMeanRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsResponse
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.transaction.AuthorizeReloadRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.transaction.GetTransactionStatusRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.transaction.TransactionCommonResponse
import com.jaltavo.gc.affinity.mgc.android.api.transaction.TransactionCommonResponse_V_0_3_7
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.binding.PayWithBaseBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.fragment.FailedFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.SuccessFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.CardBalanceUpdater
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.TopUpFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.AddCardPaymentMean
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.GoPayPaymentMean
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayWithItem
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PayWithListener
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.PaymentActionsProvider
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.SavedCardPaymentMean
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi.PaymentExtra
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi.ReloadRouter
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentFragment
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentInfo
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentWebFragment
import com.jaltavo.gc.affinity.mgc.android.payment.gopay.GoPayLauncher
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils
import com.jaltavo.gc.affinity.mgc.android.util.TimestampHelper
import com.jaltavo.gc.affinity.mgc.android.util.activity.CountrySelectionCallback
import com.silverhetch.aura.view.measures.DP
import java.math.BigDecimal

/**
 * Acts as the listener for the payment-mean rows and as the error listener for its own API
 * requests. adapter.selectedMean is the shared choice that the Pay button, the reload paths and
 * PaymentInfo building all read.
 */
class PayWithFragment : Fragment(), PayWithListener, ApiErrorListener {

    /**
     * Falls back to an empty CardModel when the argument is missing, so later code can read mCard
     * without a null check but may see null card fields.
     */
    private val mCard: CardModel by lazy {
        arguments?.getParcelable<CardModel>(ARG_CARD_OBJECT) ?: CardModel()
    }
    /**
     * The amount the user pays, which is written into the Pay button, every reload and authorize
     * request, and the PaymentInfo. Missing means zero.
     */
    private val mPreferAmount: BigDecimal by lazy {
        (arguments?.getSerializable(EXTRA_AMOUNT) ?: BigDecimal.ZERO) as BigDecimal
    }
    /**
     * Used only for the success message, which is formatted in the product currency.
     */
    private val mYouWillGet: BigDecimal by lazy {
        (arguments?.getSerializable(ARG_YOU_WILL_GET) ?: BigDecimal.ZERO) as BigDecimal
    }
    private val profile: ProfilePreferences by lazy { WoodoosApplication.getInstance().preferences }
    private lateinit var container: RecyclerView
    private lateinit var adapter: PaymentMeanAdapter

    /**
     * Binds the three summary rows; the binding takes exactly three entries, so
     * PaymentSummaryProvider must return at least three.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<PayWithBaseBinding>(
            inflater,
            R.layout.fragment_pay_with,
            container,
            false
        )

        val items = PaymentSummaryProvider(
            inflater.context,
            mCard,
            mPreferAmount,
            (arguments?.getSerializable(ARG_BONUS_DISCOUNT) as BigDecimal),
            mYouWillGet
        ).value()

        binding.primaryMethod = items[0]
        binding.secondaryMethod = items[1]
        binding.tertiaryMethod = items[2]
        return binding.root
    }

    /**
     * Builds the payment-mean list, its divider and swipe-to-delete, labels the total and Pay
     * button, and then fetches the saved means from the server. The list is filled only when that
     * request completes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before any authorize or status request, because both cast
        // ARG_TRANSACTION_NUMBER to String and throw if it is absent.
        generateTransactionNumber()

        // Retitles the enclosing bottom sheet when the parent's view contains that title;
        // otherwise it does nothing.
        parentFragment?.view?.run {
            findViewById<TextView>(R.id.componentBottomSheet_title)?.text = getString(R.string.Pay_with)
        }

        container = view.findViewById(R.id.payWith_paymentWaysContainer)
        adapter = PaymentMeanAdapter(view.context)
        container.adapter = adapter
        // The divider is a 1dp by 1dp bitmap erased to a light grey and drawn between vertical
        // rows.
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL).run {
            setDrawable(
                BitmapDrawable(
                    resources,
                    Bitmap.createBitmap(
                        DP(context, 1f).px().toInt(),
                        DP(context, 1f).px().toInt(),
                        Bitmap.Config.ARGB_8888
                    ).also { it.eraseColor(Color.parseColor("#EDEDED")) }
                )
            )
            container.addItemDecoration(this)
        }

        // Swiping only deletes a mean whose isDeletable is set; other rows are left as they are. On
        // the server the mean is identified by its "CC" type plus paymentInfo01 and paymentInfo02,
        // with missing values sent as empty strings.
        ItemTouchHelper(SwipeToDelete({ position ->
            adapter.getPaymentMean(position).run {
                if (isDeletable) {
                    RequestManager.getInstance().enqueue(
                        ApiRequest(
                            view.context,
                            DeleteUserPaymentMeanRestfulApi(
                                DeleteUserPaymentMeanRestfulApi.Request().apply {
                                    this.buId = WoodoosApplication.getInstance().preferences.buId
                                    this.msisdn = WoodoosApplication.getInstance().preferences.phoneNumber
                                    this.paymentType = "CC"
                                    this.paymentInfo01 = payment.paymentInfo01 ?: ""
                                    this.paymentInfo02 = payment.paymentInfo02 ?: ""
                                }
                            ),
                            object : ApiCallbacks.ApiCallback<ApiResponse> {
                                override fun onComplete(response: ApiResponse?) {
                                    // Uses the position captured when the swipe happened, so the
                                    // row only leaves the list after the server confirms the
                                    // delete.
                                    adapter.removeMeanAt(position)
                                }
                            },
                            ApiErrorHandler(view.context),
                            true
                        )
                    )
                    // Rebinds the swiped row straight away while the delete request is still in
                    // flight; a failed delete leaves the row in the list.
                    adapter.notifyItemChanged(position)
                }
            }
        }, R.drawable.ic_close_5)).attachToRecyclerView(container)

        view.findViewById<TextView>(R.id.grandTotal2_nextButton).run {
            // Shows the label followed by the formatted pay amount, so a 50000 amount reads "Pay "
            // plus formatNumber(50000).
            this.text = "${getString(R.string.Pay)} ${CurrencyFormatter.formatNumber(mPreferAmount)}"
        }

        view.findViewById<TextView>(R.id.grandTotal2_title).run {
            // When the card has no product, an empty currency code is passed, and the symbol is
            // whatever the formatter returns for it.
            this.text = "${getString(R.string.Grand_Total)} (${CurrencyFormatter.getCurrencySymbol(mCard.product?.currency ?: "")})"
        }

        RequestManager.getInstance().enqueue(
            ApiRequest(
                view.context,
                GetPaymentsRestfulApi(
                    GetPaymentsRestfulApi.Request().apply {
                        this.buId = profile.buId
                        this.msisdn = profile.phoneNumber
                    }
                ),
                object : ApiCallbacks.ApiCallback<GetPaymentsResponse> {
                    override fun onComplete(response: GetPaymentsResponse?) {
                        // The flag is true only when the response has a non-empty creditCard()
                        // list. A null response clears it and binds an empty GetPaymentsResponse.
                        profile.isPaymentCardAvailable = response?.creditCard()?.isNotEmpty() == true
                        bindPaymentMethods(view, response ?: GetPaymentsResponse())
                    }
                },
                ApiErrorHandler(view.context),
                true
            )
        )
    }

    /**
     * Turns the server's payments into row items and wires the Pay button, which depends on the
     * adapter's current selection at click time.
     */
    private fun bindPaymentMethods(view: View, response: GetPaymentsResponse) {
        val items = PaymentActionsProvider(
            container,
            mCard.product ?: ProductModel(),
            this,
            response.payments.toTypedArray()
        ).value()

        // When the only item is an AddCardPaymentMean, the list is hidden, but the adapter still
        // receives it and it can still be the selected mean.
        if (items.size == 1 && items[0] is AddCardPaymentMean) {
            container.visibility = View.GONE
        }

        adapter.setPaymentMeans(items.toList())

        view.findViewById<View>(R.id.grandTotal2_nextButton).setOnClickListener {
            val payWithItem: PayWithItem = adapter.selectedMean
            // Skips the fingerprint or passcode step only when isNeededPwd equals 0 and the chosen
            // item is an add-card, saved-card or GoPay mean. For example, isNeededPwd = 1 always
            // triggers the check, and isNeededPwd = 0 with any other mean type also triggers it.
            if ((mCard.product?.isNeededPwd == null ||
                    mCard.product?.isNeededPwd != 0) ||
                (payWithItem !is AddCardPaymentMean &&
                        payWithItem !is SavedCardPaymentMean &&
                        payWithItem !is GoPayPaymentMean)
            ) {
                // Passes the pay amount as plain text and the selected mean's paymentInfo01, or an
                // empty string when that is null.
                ActivityNavigator.startFingerprintOrPasscodeReload(
                    context!!,
                    CountrySelectionCallback(this),
                    profile.phoneNumber,
                    mPreferAmount.toPlainString(),
                    adapter.selectedMean.payment.paymentInfo01 ?: ""
                )
            } else {
                payWithItem.select()
            }
        }
    }

    /**
     * Dispatches on request code. 1245 comes from the result dialogs, 60003 from PaymentFragment
     * and 60004 from PaymentWebFragment, as set by setTargetFragment here. Several checks are
     * independent ifs, not else-ifs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Throws if the fragment is detached when a result arrives.
        val context = context!!
        if (requestCode == 40004
            && resultCode == Activity.RESULT_OK
        ) {
            // Runs the chosen mean's own action once the user passes the check, the same action
            // the Pay button runs directly when no check is needed.
            adapter.selectedMean.select()
        }

        if (requestCode == 1245) {
            dismissParent()
        }

        if (requestCode == 60001) {
            // Runs for any result code. It syncs this card, and
            // SyncScheduler.updateGiftCardForPurchase runs from the sync callback.
            GiftCardSyncTask(context, arrayOf(mCard.cardNumber ?: "")) {
                SyncScheduler.updateGiftCardForPurchase(context)
            }.fetchCards()
        }

        if (requestCode == 60003) {
            if (resultCode == Activity.RESULT_OK) {
                // If the extra is missing, nothing happens. The card save and the follow-up
                // request are enqueued separately, and neither waits for the other.
                data?.getParcelableExtra<PaymentInfo?>("com.jaltavo.gc.affinity.mgc.android.intent.extra.PAYMENT_INFO")?.run {
                    addPaymentMean(this)
                    // Products with child items are reloaded through ReloadRouter as a "CC"
                    // payment with the returned id and masked number. Other products only query
                    // the transaction status.
                    if (mCard.product?.hasChildItems() == true) {
                        callReloadRestfulApi(
                            "CC",
                            paymentId,
                            maskedCardNumber
                        )
                    } else {
                        callGetTransactionStatusRestApi()
                    }
                }
            } else {
                // Code 0 with the child screen's error text, or an empty message when none was
                // sent.
                showFailure(ApiException(0, data?.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ERROR") ?: ""))
            }
        }

        if (requestCode == 60004) {
            if (resultCode == Activity.RESULT_OK) {
                dismissParent()
            } else {
                showFailure(ApiException(0, data?.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ERROR") ?: ""))
            }
        }
    }

    /**
     * ReloadRouter receives the raw ARG_EXTRA JSON ("{}" when absent) and this fragment as
     * listener. Its callback shows the success dialog built from mYouWillGet.
     */
    private fun callReloadRestfulApi(paymentType: String, paymentId: String, maskedCardNumber: String) {
        ReloadRouter(
            context!!,
            mCard,
            mPreferAmount,
            paymentType,
            paymentId,
            maskedCardNumber,
            arguments?.getString(ARG_EXTRA, "{}") ?: "",
            this
        ) { showErrorDialog(null) }.dispatch()
    }

    /**
     * Saves the card under type "CC", with paymentInfo01 holding the masked number and
     * paymentInfo02 the token. These are the same two fields the swipe-to-delete request sends to
     * identify a mean.
     */
    private fun addPaymentMean(paymentInfo: PaymentInfo) {
        RequestManager.getInstance().enqueue(
            ApiRequest(
                context!!,
                AddOrUpdateUserPaymentMeanRestfulApi(
                    AddOrUpdateUserPaymentMeanRestfulApi.Request().apply {
                        this.buId = profile.buId
                        this.msisdn = profile.phoneNumber
                        this.paymentType = "CC"
                        this.paymentInfo01 = paymentInfo.maskedCardNumber
                        this.paymentInfo02 = paymentInfo.cardToken
                        this.paymentInfo03 = paymentInfo.cardInfo
                        this.paymentInfo04 = paymentInfo.cardInfoExtra
                        this.pspId = mCard.product?.pspId
                    }
                ),
                object : ApiCallbacks.ApiCallback<ApiResponse> {
                    override fun onComplete(response: ApiResponse?) {
                        // Set only on success; a failed save leaves the flag as it was.
                        profile.isPaymentCardAvailable = true
                    }
                },
                ApiErrorHandler(context!!),
                true
            )
        )
    }

    /**
     * Used by onShow and onHide. The selected mean's paymentInfo01 is sent as both the payment id
     * and the masked card number.
     */
    private fun reloadWithMethod(paymentCode: String, paymentMean: PayWithItem) {
        callReloadRestfulApi(paymentCode, paymentMean.payment.paymentInfo01 ?: "", paymentMean.payment.paymentInfo01 ?: "")
    }

    /**
     * Asks the server to authorize the reload under the current transaction number. Errors go to
     * this fragment's ApiErrorListener methods.
     */
    private fun authorizeReload() {
        RequestManager.getInstance().enqueue(
            ApiRequest(
                context!!,
                AuthorizeReloadRestfulApi(
                    AuthorizeReloadRestfulApi.Request().apply {
                        this.buId = profile.buId
                        this.msisdn = profile.phoneNumber
                        this.amount = mPreferAmount
                        this.itemCode = mCard.itemCode
                        this.cardNumber = mCard.cardNumber
                        this.transactionNumber = arguments?.getString(ARG_TRANSACTION_NUMBER) as String
                    }
                ),
                object : ApiCallbacks.ApiCallback<TransactionCommonResponse> {
                    override fun onComplete(response: TransactionCommonResponse?) {
                        // The server's reference number becomes the payment order id, and a null
                        // response opens the payment screen with a null order id.
                        openPaymentScreen(response?.referenceNumber)
                    }
                },
                this,
                true
            )
        )
    }

    /**
     * Confirms the reload under the current transaction number. It then writes the returned
     * balance, bonus and token into the local card, re-syncs the card and shows the success
     * dialog.
     */
    private fun callGetTransactionStatusRestApi() {
        RequestManager.getInstance().enqueue(
            ApiRequest(
                context!!,
                GetTransactionStatusRestfulApi(
                    GetTransactionStatusRestfulApi.Request().apply {
                        this.buId = profile.buId
                        this.msisdn = profile.phoneNumber
                        this.cardNumber = mCard.cardNumber
                        this.transactionNumber = arguments?.getString(ARG_TRANSACTION_NUMBER) as String
                        this.transactionType = "L"
                    }
                ),
                object : ApiCallbacks.ApiCallback<TransactionCommonResponse_V_0_3_7> {
                    override fun onComplete(result: TransactionCommonResponse_V_0_3_7?) {
                        // Missing values become zero balance, zero bonus and an empty token before
                        // they are written to the card.
                        CardBalanceUpdater(
                            mCard.cardNumber ?: "",
                            result?.balance ?: BigDecimal.ZERO,
                            result?.bonus ?: BigDecimal.ZERO,
                            result?.token ?: ""
                        ).updateCard()

                        // A detached fragment returns here, so neither the sync nor the success
                        // dialog happens.
                        GiftCardSyncTask(context ?: return, arrayOf(mCard.cardNumber ?: "")) {}.fetchCards()

                        showErrorDialog(null)
                    }
                },
                this,
                true
            )
        )
    }

    /**
     * Replaces the top-up content with the card payment screen and keeps this screen on the back
     * stack. The result comes back as request code 60003.
     */
    private fun openPaymentScreen(orderId: String?) {
        requireFragmentManager().beginTransaction().run {
            PaymentFragment.newInstance(
                PaymentInfo.fromCard(
                    profile,
                    mPreferAmount.stripTrailingZeros().toPlainString(),
                    mCard,
                    adapter.selectedMean.payment,
                    orderId
                )
            ).let {
                it.setTargetFragment(this@PayWithFragment, 60003)
                replace(R.id.topUp_contentContainer, it)
            }
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Prefers TopUpFragment.closeSheet. Otherwise it dismisses a DialogFragment parent, and with
     * any other parent it does nothing.
     */
    private fun dismissParent() {
        (parentFragment as? TopUpFragment)?.closeSheet()
                ?: (parentFragment as? DialogFragment)?.dismiss()
    }

    /**
     * Stores a new value under ARG_TRANSACTION_NUMBER; nothing is stored when the fragment has no
     * arguments.
     */
    private fun generateTransactionNumber() {
        arguments?.putString(
            ARG_TRANSACTION_NUMBER,
            TimestampHelper.getTimestampPrefix(10)
        )
    }

    /**
     * Despite its name, this always shows SuccessFragment. Its target code 1245 makes
     * onActivityResult dismiss the parent.
     */
    private fun showErrorDialog(e: ApiException?) {
        if (!isAdded) return
        // Collapse this sheet before the result dialog is shown
        view?.visibility = View.INVISIBLE
        // Zero height lets the surrounding sheet shrink while the view stays invisible.
        view?.findViewById<View>(R.id.payWith_root)?.run {
            layoutParams = layoutParams.also { it.height = 0 }
        }

        SuccessFragment.newInstance(
            if (e != null && e.code == 29006) {
                e.message.toString()
            } else {
                getString(R.string.You_have_received____for_your____, CurrencyFormatter.formatCurrency(
                    context!!,
                    mYouWillGet, mCard.product?.currency
                        ?: "", LocaleCurrencyDao()
                ), mCard.product?.name ?: "")
            }
        ).run {
            setTargetFragment(this@PayWithFragment, 1245)
            this@PayWithFragment.requireFragmentManager().beginTransaction().run {
                addToBackStack(null)
                show(this, null)
            }
        }
    }

    /**
     * Chooses the message by connectivity: a generic retry text when a network is connected, and
     * an offline hint otherwise.
     */
    private fun showNetworkError() {
        if (!isAdded) return
        showFailure(
            if (NetworkUtils.isConnected(context!!))
                ApiException(0, context!!.getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_))
            else
                ApiException(0, context!!.getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_))
        )
    }

    /**
     * The two checks are exclusive. A product with child items opens the payment screen with no
     * order id. A product without child items, or no product at all, is authorized first, and
     * authorizeReload opens the screen with the returned reference.
     */
    override fun onDismiss() {
        mCard.product.run {
            if (this != null && hasChildItems()) openPaymentScreen(null)
        }
        mCard.product.run {
            if (this == null || !hasChildItems()) authorizeReload()
        }
    }

    /**
     * Offline errors get the connectivity-aware message, and all other HTTP errors get the generic
     * one.
     */
    override fun onHttpError(connectionType: Int, offline: Boolean) {
        if (offline) {
            showNetworkError()
        } else {
            showFailure(
                ApiException(0, context?.getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_)
                        ?: "")
            )
        }
    }

    /**
     * Renews the transaction number first so the next attempt does not reuse the failed one.
     */
    private fun showFailure(error: ApiException) {
        generateTransactionNumber()
        // Posting to the main looper keeps the view change and fragment transaction on the main
        // thread, whichever thread reported the error.
        Handler(Looper.getMainLooper()).post {
            view?.visibility = View.INVISIBLE
            FailedFragment.newInstance(error).run {
                // Code 1245 makes closing the failure dialog dismiss the parent sheet through
                // onActivityResult.
                setTargetFragment(this@PayWithFragment, 1245)
                this@PayWithFragment.requireFragmentManager().beginTransaction().let {
                    it.addToBackStack(null)
                    show(it, null)
                }
            }
        }
    }

    /**
     * The mean's callbacks pick the reload payment code: onShow sends "PS" and onHide sends "PC".
     */
    override fun onShow() {
        reloadWithMethod("PS", adapter.selectedMean)
    }

    override fun onHide() {
        reloadWithMethod("PC", adapter.selectedMean)
    }

    /**
     * Opens the web payment screen with the card, face value, phone, amount, business unit and raw
     * extra JSON. Its outcome returns as 60004, where success closes the sheet and anything else
     * shows the error.
     */
    override fun onReset() {
        requireFragmentManager().beginTransaction().run {
            PaymentWebFragment.newInstance(
                mCard.cardNumber ?: "",
                mCard.product?.faceValue?.toPlainString() ?: "",
                profile.phoneNumber,
                mPreferAmount.stripTrailingZeros().toPlainString(),
                profile.buId,
                arguments?.getString(ARG_EXTRA, "{}") ?: ""
            ).let {
                it.setTargetFragment(this@PayWithFragment, 60004)
                replace(R.id.topUp_contentContainer, it)
            }
            addToBackStack(null)
            commit()
        }
    }

    override fun onConnectionError(e: Throwable) {
        showNetworkError()
    }

    /**
     * Code 29006 goes to the result dialog with its own message; every other API error is shown as
     * a failure.
     */
    override fun onApiError(error: ApiException) {
        if (error.code == 29006) {
            showErrorDialog(error)
        } else {
            showFailure(error)
        }
    }

    /**
     * Launches GoPay with the raw extra JSON parsed into PaymentExtra ("{}" when absent) and a
     * null order id. The Runnable shows a failure dialog that says Google Play services are
     * missing.
     */
    override fun onRetry() {
        GoPayLauncher.submitPayment(
            context!!,
            CountrySelectionCallback(this),
            PaymentInfo.fromCard(
                profile,
                mPreferAmount.stripTrailingZeros().toPlainString(),
                mCard,
                adapter.selectedMean.payment,
                null
            ),
            Gson().fromJson(
                arguments?.getString(ARG_EXTRA) ?: "{}",
                PaymentExtra::class.java
            ),
            this,
            Runnable {
                FailedFragment.newInstance(
                    ApiException(
                        0,
                        getString(R.string.Gopay_won_t_run_without_Google_Play_services__which_are_missing_from_your_phone)
                    )
                ).run {
                    setTargetFragment(this@PayWithFragment, 1245)
                    this@PayWithFragment.requireFragmentManager().beginTransaction().let {
                        it.addToBackStack(null)
                        show(it, null)
                    }
                }
            }
        )
    }

    /**
     * Records the 401 in preferences before leaving for the portal screen, so later code can see
     * why the user was sent there.
     */
    override fun onUnauthorized() {
        WoodoosApplication.getInstance().preferences.run {
            isHttp401Unauthorized = true
        }
        ActivityNavigator.startPortal()
    }

    /**
     * Argument keys are private except ARG_EXTRA. The amounts are stored as Serializable
     * BigDecimal, the card as Parcelable, and the extra as Gson JSON.
     */
    companion object {
        private const val EXTRA_AMOUNT = "com.jaltavo.gc.affinity.mgc.android.intent.extra.AMOUNT"
        private const val ARG_YOU_WILL_GET = "ARG_YOU_WILL_GET"
        private const val ARG_BONUS_DISCOUNT = "ARG_BONUS_DISCOUNT"
        private const val ARG_TRANSACTION_NUMBER = "ARG_TRANSACTION_NUMBER"
        private const val ARG_CARD_OBJECT = "ARG_CARD_OBJECT"

        /**
         * Builds the fragment with a default PaymentExtra, so ARG_EXTRA is always present.
         */
        fun newInstance(
            youWillPay: BigDecimal,
            bonusDiscount: BigDecimal,
            youWillGet: BigDecimal,
            card: CardModel
        ): Fragment {
            return newInstance(
                youWillPay, bonusDiscount, youWillGet, card, PaymentExtra()
            )
        }

        fun newInstance(
            youWillPay: BigDecimal,
            bonusDiscount: BigDecimal,
            youWillGet: BigDecimal,
            card: CardModel,
            paymentExtra: PaymentExtra
        ): Fragment {
            return PayWithFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_AMOUNT, youWillPay)
                    putSerializable(ARG_BONUS_DISCOUNT, bonusDiscount)
                    putSerializable(ARG_YOU_WILL_GET, youWillGet)
                    // The extra is kept as JSON and read back as a raw string for ReloadRouter and
                    // the web screen, or parsed into PaymentExtra for GoPay.
                    putString(ARG_EXTRA, Gson().toJson(paymentExtra))
                    putParcelable(ARG_CARD_OBJECT, card)
                }
            }
        }

        const val ARG_EXTRA = "ARG_EXTRA"
    }
}
