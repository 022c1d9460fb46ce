/*
 * Shows a full-width, bottom-anchored dialog that splits a card's balance into refundable and
 * non-refundable parts and lets the user confirm a refund. newInstance stores the card number and
 * amounts as strings, which are parsed back to BigDecimal when used. A loader started in onCreate
 * fetches the card and fills the binding created in onCreateView. Confirming sends one refund
 * request, then opens a success or failure dialog aimed back at this fragment with request code
 * 1000, which onActivityResult answers by dismissing.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.transaction.ConfirmRefundRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.transaction.TransactionCommonResponse
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.binding.RedeemBindingBase
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.loader.list.CardLoader
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.fragment.FailedFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.SuccessFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.util.TimestampHelper
import com.jaltavo.gc.affinity.mgc.android.util.format.IndonesianLocaleProvider

import java.math.BigDecimal

/**
 * Acts as its own LoaderCallbacks, so the card loader started in onCreate reports straight into
 * this fragment.
 */
class RefundDialogFragment : DialogFragment(), LoaderManager.LoaderCallbacks<CardModel> {
    /**
     * Assigned in onCreateView; onLoadFinished and the success callback read it, so they need the
     * view to exist first.
     */
    private lateinit var binding: RedeemBindingBase
    /**
     * Supplies buId and phoneNumber for the refund request and is read only when the confirm
     * button is pressed.
     */
    private val profile: ProfilePreferences by lazy {
        WoodoosApplication.getInstance().preferences
    }
    /**
     * Each argument field is read on first access and falls back to an empty string when the
     * arguments bundle or its key is absent.
     */
    private val mNonRefundableBonusAmt by lazy {
        arguments?.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.NON_REFUNDABLE_BONUS") ?: ""
    }
    private val mRefundableAmt by lazy {
        arguments?.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.REFUNDABLE") ?: ""
    }
    private val mNonRefundableTransferAmt by lazy {
        arguments?.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.NON_REFUNDABLE_TRANSFER") ?: ""
    }
    private val mCardNumber by lazy {
        arguments?.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER") ?: ""
    }
    private val loaderArgs = CardDao()

    override fun onLoaderReset(loader: Loader<CardModel>) {

    }

    override fun onLoadFinished(loader: Loader<CardModel>, card: CardModel?) {
        // A null card shows a zero balance in the title instead of failing.
        binding.title = CurrencyFormatter.formatNumber(card?.balance ?: BigDecimal.ZERO)
        // Only this field is formatted as currency, using the card product's currency (null if
        // card or product is missing) and the IndonesianLocaleProvider locale.
        binding.balanceText = CurrencyFormatter.formatCurrencyForLocale(loader.context,
                BigDecimal(mRefundableAmt),
                card?.product?.currency,
                IndonesianLocaleProvider().value(),
                LocaleCurrencyDao())
        binding.label = CurrencyFormatter.formatNumber(BigDecimal(mRefundableAmt))
        // Non-refundable parts are shown as deductions
        binding.instruction = CurrencyFormatter.formatNumber(BigDecimal(mNonRefundableTransferAmt).multiply(BigDecimal(-1)).setScale(2, BigDecimal.ROUND_HALF_UP))
        binding.amount = CurrencyFormatter.formatNumber(BigDecimal(mNonRefundableBonusAmt).multiply(BigDecimal(-1)).setScale(2, BigDecimal.ROUND_HALF_UP))
    }

    /**
     * Called through initLoader in onCreate; mCardNumber selects the card, and the fragment must
     * be attached for context to be non-null.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<CardModel> = CardLoader(context!!, mCardNumber, loaderArgs)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The success and failure dialogs both use code 1000, so either one reporting back closes
        // this sheet; other codes are ignored.
        when (requestCode) {
            1000 -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is built for the full-screen style to take effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // Starts the card loader, or reuses the one with this id, with this fragment as callbacks.
        LoaderManager.getInstance(this).initLoader(100007, null, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The window gets a transparent background and bottom gravity, and that same window,
        // returned by also, is then sized to full width and content height.
        dialog.window?.also {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes?.also { attributes ->
                attributes.gravity = Gravity.BOTTOM
                it.attributes = attributes
            }
        }?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_refund, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.componentBottomSheet_buttonEnd).setOnClickListener { dismiss() }

        view.findViewById<WebView>(R.id.refund_terms_webView).apply {
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            // A zero-alpha color lets the dialog's own background show behind the terms page.
            setBackgroundColor(Color.parseColor("#00FFFFFF"))
            loadUrl(getString(R.string.asset_refund_terms))
        }

        view.findViewById<View>(R.id.refund_confirmButton).setOnClickListener {
            // The request is built from the profile and the four arguments, and its outcome goes
            // to one success path or one of three failure paths.
            RequestManager.getInstance().enqueue(ApiRequest(
                    context!!,
                    ConfirmRefundRestfulApi(ConfirmRefundRestfulApi.Request().also {
                        it.buId = profile.buId
                        it.msisdn = profile.phoneNumber
                        it.cardNumber = mCardNumber
                        it.refundableAmt = BigDecimal(mRefundableAmt)
                        // nonRefundableAmt is filled from the bonus argument and remainingAmt from
                        // the transfer argument.
                        it.nonRefundableAmt = BigDecimal(mNonRefundableBonusAmt)
                        it.remainingAmt = BigDecimal(mNonRefundableTransferAmt)
                        it.transactionNumber = TimestampHelper.getTimestampPrefix(10)
                    }),
                    object : ApiCallbacks.ApiCallback<TransactionCommonResponse> {
                        override fun onComplete(response: TransactionCommonResponse) {
                            // Here it is the clicked button view, since the also lambda's it is
                            // out of scope inside this object.
                            SyncScheduler.updateGiftCardByCardNumber(it.context, mCardNumber)

                            // The success text is filled from binding.balance, which is the
                            // balanceText set in onLoadFinished (the refundable amount formatted as currency).
                            val dialog = SuccessFragment.factory.newInstance(getString(R.string.___is_refunded__Please_check_in_My_Woo_, binding.balance))
                            dialog.setTargetFragment(this@RefundDialogFragment, 1000)
                            dialog.show(fragmentManager!!, null)
                        }
                    },
                    object : ApiErrorHandler(context!!) {
                        override fun onApiError(error: ApiException) {
                            // Server-reported errors get a card-specific message; the original
                            // error is dropped and code 0 only carries the text.
                            val failedFragment = FailedFragment.factory.newInstance(ApiException(0, getString(R.string.Can_not_refund_this_card__Please_check_with_customer_support_)))
                            failedFragment.setTargetFragment(this@RefundDialogFragment, 1000)
                            failedFragment.show(fragmentManager!!, null)
                        }

                        override fun onConnectionError(e: Throwable) {
                            // Connection failures and HTTP errors share the same generic message
                            // and the same target wiring.
                            val failedFragment = FailedFragment.factory.newInstance(ApiException(0, getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_)))
                            failedFragment.setTargetFragment(this@RefundDialogFragment, 1000)
                            failedFragment.show(fragmentManager!!, null)
                        }

                        override fun onHttpError(statusCode: Int, timeout: Boolean) {
                            // statusCode and timeout are unused; every HTTP failure shows the
                            // generic message.
                            val failedFragment = FailedFragment.factory.newInstance(ApiException(0, getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_)))
                            failedFragment.setTargetFragment(this@RefundDialogFragment, 1000)
                            failedFragment.show(fragmentManager!!, null)
                        }
                    },
                    true
            ))
        }
    }

    companion object {
        /**
         * toPlainString never writes exponent notation, so the lazy fields get digit strings that
         * BigDecimal(String) parses back exactly.
         */
        fun newInstance(cardNumber: String, refundableAmt: BigDecimal, nonRefundableBonusAmt: BigDecimal, nonRefundableTransferAmt: BigDecimal): DialogFragment = RefundDialogFragment().apply {
            arguments = Bundle().apply {
                putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber)
                putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.REFUNDABLE", refundableAmt.toPlainString())
                putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.NON_REFUNDABLE_TRANSFER", nonRefundableTransferAmt.toPlainString())
                putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.NON_REFUNDABLE_BONUS", nonRefundableBonusAmt.toPlainString())
            }
        }
    }
}
