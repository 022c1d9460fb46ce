/*
 * Shows the card transfer flow as a full-screen dialog anchored to the bottom, in one of two modes
 * chosen by its arguments. When a TransactionModel was passed, the sheet shows that waiting
 * transfer. Its cancel button sends a cancel request through RequestManager, then schedules a
 * resync of the card and its transactions and closes the sheet. Otherwise the sheet looks the card
 * up by number and puts either the coupon selection step or the transfer form into its content
 * container. Later steps arrive through addFragment or replaceFragment, which push onto the child
 * back stack that the start button pops.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.CancelTransferredGiftCardRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.fragment.FragmentNavigator
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share2.ApproachProvider
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import java.math.BigDecimal

/**
 * The transfer sheet. For a card it walks through the transfer steps in its own container: the coupon to
 * give (cards with child coupons) and the transfer form. For a transfer still waiting for its receiver
 * (a history row) it shows that transfer and takes it back on request.
 */
class TransferSheetFragment : DialogFragment(), FragmentNavigator {

    /**
     * Read from the arguments on first access. Only the history-row factory sets this key, so for
     * a fresh card transfer it is null, and that null decides the mode in onViewCreated.
     */
    private val transaction: TransactionModel? by lazy { arguments?.getParcelable<TransactionModel>(ARG_TRANSACTION) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog exists, because a DialogFragment applies it
        // when it builds its dialog.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before any content is put on the window, so it
        // comes right after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            // ADJUST_RESIZE shrinks the window when the keyboard opens, so the fields in the sheet
            // stay visible above it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#668E8E93")))
            // The layout params are changed in place and then assigned back, because the window
            // applies new attributes only on that assignment.
            attributes?.let { lp ->
                lp.gravity = Gravity.BOTTOM
                attributes = lp
            }
            // Without this the dialog keeps a window sized to its content instead of filling the
            // screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_transfer_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.componentBottomSheet_title).text = getString(R.string.Transfer)
        view.findViewById<View>(R.id.componentBottomSheet_buttonStart).setOnClickListener {
            // Steps back one child step while one is on the back stack (pushed by addFragment or
            // replaceFragment); from the first step it closes the sheet, as the end button does.
            if (childFragmentManager.backStackEntryCount > 0) childFragmentManager.popBackStack() else dismiss()
        }
        view.findViewById<View>(R.id.componentBottomSheet_buttonEnd).setOnClickListener { dismiss() }

        val pending = transaction
        // A pending transfer takes priority: the sheet shows it and never builds the step flow.
        if (pending != null) {
            showPendingTransfer(view, pending)
            return
        }
        // After a recreation the child fragment manager restores the steps and their back stack
        // itself, and adding the first step again would put a second copy in the container.
        if (savedInstanceState != null) return

        // When the lookup returns no card, card is null: the coupon check below is false, and the
        // form gets BigDecimal.ZERO as its amount.
        val cardNumber = arguments?.getString(ARG_CARD_NUMBER) ?: ""
        val card = CardDao().findByCardNumber(cardNumber)
        // Comparing with true also covers a null card or a null product, which both go to the
        // form.
        val first: Fragment = if (card?.product?.hasChildItems() == true) {
            // Bundle(arguments) copies the sheet's arguments, so the first step gets the card
            // number and share settings without changing the sheet's own bundle.
            CouponSelectionFragment.newInstance(Bundle(arguments))
        } else {
            TransferFormFragment().apply {
                arguments = Bundle(this@TransferSheetFragment.arguments).apply {
                    // The form starts from the card's whole balance; for example, a balance of
                    // 150.00 arrives as ARG_AMOUNT 150.00.
                    putSerializable(ARG_AMOUNT, card?.balance ?: BigDecimal.ZERO)
                }
            }
        }
        // The first step is added without addToBackStack, so it sits at the bottom of the child
        // stack, and the start button dismisses the sheet from there.
        childFragmentManager.beginTransaction().replace(R.id.transferSheet_contentContainer, first).commit()
    }

    /** The waiting transfer: how and to whom it went, its amount, and the button that takes it back. */
    private fun showPendingTransfer(view: View, pending: TransactionModel) {
        // With attachToRoot true, the inflated layout is added to the container and the container
        // is returned, so the lookups below search inside it.
        val container = view.findViewById<ViewGroup>(R.id.transferSheet_contentContainer)
        val content = layoutInflater.inflate(R.layout.component_transfer_pending, container, true)
        // A null approach becomes an empty code, which ApproachProvider shows as the SMS item.
        val approach = ApproachProvider(view.context, pending.approach ?: "").value()
        content.findViewById<ImageView>(R.id.transferPending_typeIcon).setImageDrawable(approach.icon)
        content.findViewById<TextView>(R.id.transferPending_typeText).text = approach.name
        // A null beneficiary leaves an empty name in the formatted label.
        content.findViewById<TextView>(R.id.transferPending_beneficiary).text =
            getString(R.string.to___, pending.beneficiary ?: "")
        // The amount is formatted for the transaction's product, using the data from
        // LocaleCurrencyDao; a null amount shows as zero.
        content.findViewById<TextView>(R.id.transferPending_amount).text = CurrencyFormatter.formatCurrency(
            view.context, pending.amount ?: BigDecimal.ZERO, pending.getProductName(), LocaleCurrencyDao()
        )
        content.findViewById<TextView>(R.id.transferPending_message).text = pending.message ?: ""
        content.findViewById<View>(R.id.transferPending_cancelButton).setOnClickListener { cancelTransfer(pending) }
    }

    /** CancelTransferredGiftCard: the card's amount comes back; the card and its history are synced again. */
    private fun cancelTransfer(pending: TransactionModel) {
        // The context is taken now, while the sheet is attached, and the callback captures it:
        // requireContext would throw if the sheet were already gone when the answer arrives.
        val context = requireContext()
        val cardNumber = pending.cardNumber ?: ""
        // The request names the user by business unit and phone number from the preferences, and
        // names the transfer by card number and the transaction's reference number.
        val preferences = WoodoosApplication.getInstance().preferences
        RequestManager.getInstance().enqueue(
            ApiRequest(
                context,
                CancelTransferredGiftCardRestfulApi(
                    CancelTransferredGiftCardRestfulApi.Request().apply {
                        buId = preferences.buId
                        msisdn = preferences.phoneNumber
                        this.cardNumber = cardNumber
                        transferId = pending.referenceNumber
                    }
                ),
                object : ApiCallbacks.ApiCallback<ApiResponse> {
                    override fun onComplete(result: ApiResponse?) {
                        // Both syncs are keyed by card number, so the card's balance and its
                        // transaction list are fetched again after the cancel.
                        SyncScheduler.updateGiftCardByCardNumber(context, cardNumber)
                        SyncScheduler.updateTransactionByCardNumber(context, cardNumber)
                        Toast.makeText(context, R.string.The_transfer_was_cancelled, Toast.LENGTH_SHORT).show()
                        // isAdded skips the dismiss for a sheet that is already detached.
                        // dismissAllowingStateLoss still works when the answer comes after the
                        // activity has saved its state, where dismiss would throw.
                        if (isAdded) dismissAllowingStateLoss()
                    }
                },
                ApiErrorHandler(context),
                true
            )
        )
    }

    /**
     * Stacks the new step over the current one, which stays in the container beneath it until the
     * start button pops the new step.
     */
    override fun addFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .add(R.id.transferSheet_contentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Swaps the current step for the new one; popping the back stack brings the replaced step
     * back.
     */
    override fun replaceFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.transferSheet_contentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        const val ARG_CARD_NUMBER = "ARG_CARD_NUMBER"
        const val ARG_AMOUNT = "ARG_AMOUNT"
        const val ARG_APPROACH = "ARG_APPROACH"
        const val ARG_BENEFICIARY = "ARG_BENEFICIARY"
        const val ARG_SHARE_PACKAGE = "ARG_SHARE_PACKAGE"
        const val ARG_SHARE_CLASS = "ARG_SHARE_CLASS"
        private const val ARG_TRANSACTION = "ARG_TRANSACTION"

        /**
         * A transfer of the card; the message to the receiver goes out the approach's way, through the
         * given app (package and activity class) when one is named.
         */
        fun newInstance(cardNumber: String, sharePackage: String, shareClass: String, approach: String): DialogFragment {
            return TransferSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CARD_NUMBER, cardNumber)
                    putString(ARG_SHARE_PACKAGE, sharePackage)
                    putString(ARG_SHARE_CLASS, shareClass)
                    putString(ARG_APPROACH, approach)
                }
            }
        }

        /** A transfer to the member whose QR code was scanned (its memberId, or else the code's last part). */
        fun fromQrUri(cardNumber: String, uri: Uri, approach: String): DialogFragment {
            // Reuses the card transfer setup with no share app, then adds the scanned beneficiary
            // to the same bundle.
            return newInstance(cardNumber, "", "", approach).apply {
                // For example, a URI with no memberId that ends in /members/12345 gives 12345, and
                // a URI with neither part gives an empty beneficiary.
                arguments!!.putString(ARG_BENEFICIARY, uri.getQueryParameter("memberId") ?: uri.lastPathSegment ?: "")
            }
        }

        /** A transfer already sent (a history row): shown with the choice to take it back. */
        fun newInstance(transaction: TransactionModel): DialogFragment {
            return TransferSheetFragment().apply {
                arguments = Bundle().apply {
                    // The card number is stored as well, so lookups by ARG_CARD_NUMBER work the
                    // same as for a card transfer.
                    putString(ARG_CARD_NUMBER, transaction.cardNumber)
                    putParcelable(ARG_TRANSACTION, transaction)
                }
            }
        }
    }
}
