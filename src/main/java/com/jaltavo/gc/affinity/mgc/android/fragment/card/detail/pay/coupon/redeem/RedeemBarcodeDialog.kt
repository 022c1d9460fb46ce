/*
 * Shows a card's balance, its redemption instructions and its barcode or QR image in a full-screen
 * dialog anchored to the bottom of the window. newInstance stores the card in the fragment
 * arguments, and the lazy card property reads it back for both onCreateView and onViewCreated.
 * onCreateView inflates a data-bound barcode component into the code block and picks the hint text
 * from the redeem type and barcode format. While the dialog is resumed, brightness is set to 1.0f,
 * and it is set to -1.0f on pause. Confirm passes the card number to the target fragment's
 * onActivityResult before dismissing.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.redeem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.binding.CardImageBaseBinding
import com.jaltavo.gc.affinity.mgc.android.binding.CardModelBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.view.CardViewImage
import app.ui.dialog.FullScreenDialogFragment
import app.ui.window.brightness.ActivityBrightness
import java.math.BigDecimal

internal class RedeemBarcodeDialog : FullScreenDialogFragment() {

    companion object factory {
        /**
         * The card travels in the arguments bundle rather than a constructor field, so it is still
         * there when the framework recreates the fragment.
         */
        fun newInstance(model: CardModel): DialogFragment {
            val dialog = RedeemBarcodeDialog()
            val args = Bundle()
            args.putParcelable(ARG_CARD, model)
            dialog.arguments = args
            return dialog
        }

        private const val ARG_CARD = "ARG_CARD"
    }

    /**
     * If the arguments are missing, an empty CardModel is used, so the views show blank or zero
     * values instead of failing.
     */
    private val card by lazy { arguments?.getParcelable<CardModel>(ARG_CARD) ?: CardModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil
            .inflate<CardImageBaseBinding>(inflater, R.layout.fragment_redeem_fix_value_barcode, container, false)

        val context = inflater.context
        // A null balance is formatted as zero, and a null currency as an empty symbol.
        val balance = card.balance ?: BigDecimal.ZERO
        val localeCurrencyDao = LocaleCurrencyDao()
        val currencySymbol = card.product?.currency ?: ""
        binding.setTitle(CurrencyFormatter.formatCurrency(context, balance, currencySymbol, localeCurrencyDao))

        val view = binding.root
        val redeemFixValue_instruction = card.product?.redemptionInstructions ?: ""
        view.findViewById<TextView>(R.id.redeemFixValue_instruction).text = redeemFixValue_instruction
        // Hides the instruction row when the product has no instructions or only an empty string.
        view.findViewById<TextView>(R.id.redeemFixValue_instruction).visibility =
            if (redeemFixValue_instruction.isEmpty()) View.GONE else View.VISIBLE

        // attachToRoot is true, so the barcode component is added directly inside the code block
        // container.
        val payBarcodeBinding = DataBindingUtil
            .inflate<CardModelBinding>(inflater, R.layout.component_pay_barcode,
                view.findViewById(R.id.redeemFixValue_codeBlock), true)
        payBarcodeBinding.card = card
        // A QR code hides the code text and stretches the image to fill its parent. Only non-QR
        // formats show the copy button and wire CopyCodeClickListener to it.
        if (payBarcodeBinding.card?.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
            payBarcodeBinding.payBarcodeCodeText.visibility = View.GONE
            payBarcodeBinding.payBarcodeImageView.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        } else {
            payBarcodeBinding.payBarcodeCopyButton.visibility = View.VISIBLE
            payBarcodeBinding.payBarcodeCopyButton.setOnClickListener(
                CopyCodeClickListener(payBarcodeBinding, view))
        }

        // This default hint stays for non-QR, non-pin cards. The pin-code branch is checked first,
        // so a pin-code card gets the pin message even if its format is QR.
        var string = getString(R.string.Please_show_the_barcode_to_the_cashier_or_copy_paste_the_code_online)
        if (payBarcodeBinding.card?.product?.redeemType == Product.REDEEM_TYPE_PIN_CODE) {
            view.findViewById<TextView>(R.id.pinCode).visibility = View.VISIBLE
            // For pin-code products the token is shown as the pin, while CopyCodeClickListener
            // copies the card number.
            view.findViewById<TextView>(R.id.pinCode).text =
                getString(R.string.Pin_Code) + " : " + (payBarcodeBinding.card?.token ?: "")
            string = getString(R.string.Please_show_the_card_number_and_pin_code_to_the_cashier_or_copy_paste_the_code_online)
        } else if (payBarcodeBinding.card?.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
            string = getString(R.string.Please_show_the_QR_code_to_the_cashier)
        }

        view.findViewById<TextView>(R.id.textView).text = string

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onContentDestroyed() {
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this keeps the 1.0f brightness only while the dialog is in the
        // foreground.
        ActivityBrightness(activity!!).setBrightness(-1.0f)
    }

    override fun onResume() {
        super.onResume()
        ActivityBrightness(activity!!).setBrightness(1.0f)
        // Runs after super.onResume on every resume, pinning the window to the bottom at full
        // width and content height.
        dialog?.window?.let { window ->
            window.attributes?.apply {
                gravity = Gravity.BOTTOM
            }
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CardViewImage>(R.id.cardView).bindCard(card)
        // The start, end and cancel buttons all just dismiss, with no result sent back.
        view.findViewById<View>(R.id.componentBottomSheet_buttonStart).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.componentBottomSheet_buttonEnd).setOnClickListener {
            dismiss()
        }

        view.findViewById<View>(R.id.redeemFixValue_cancel).setOnClickListener {
            dismiss()
        }

        // When a target fragment is set, its onActivityResult is called directly with RESULT_OK
        // and the card number (empty if null). Without a target, the dialog only dismisses.
        view.findViewById<View>(R.id.redeemFixValue_confirm).setOnClickListener {
            targetFragment?.apply {
                val requestCode = this@RedeemBarcodeDialog.targetRequestCode
                val resultIntent = Intent().apply {
                    putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", card.cardNumber ?: "")
                }
                onActivityResult(requestCode, Activity.RESULT_OK, resultIntent)
            }
            dismiss()
        }
    }
}
