/*
 * Shows a card's balance and a text code (token, promo, OTP or card number) in a full-screen
 * bottom-anchored dialog. The code can be copied by tapping either the text or a copy button.
 * newInstance puts the card in the arguments, and the lazy card property supplies it to every
 * method. The codeText getter decides which card field counts as the code, and both display and
 * copying use it. Brightness is set to 1.0f while the dialog is resumed and to -1.0f on pause.
 * Confirm reports the card number to the target fragment.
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
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.binding.CardImageBaseBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.ClipboardCopyTask
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter
import com.jaltavo.gc.affinity.mgc.android.view.CardViewImage
import app.ui.dialog.FullScreenDialogFragment
import app.ui.window.brightness.ActivityBrightness
import java.math.BigDecimal

internal class RedeemCodeDialog : FullScreenDialogFragment() {

    companion object factory {
        fun newInstance(model: CardModel): DialogFragment {
            val dialog = RedeemCodeDialog()
            val args = Bundle()
            args.putParcelable(ARG_CARD, model)
            dialog.arguments = args
            return dialog
        }

        /**
         * The key only has to match between newInstance and the card property; it is private to
         * this class.
         */
        private const val ARG_CARD = "ARG_CARD"
    }

    private val card by lazy { arguments?.getParcelable<CardModel>(ARG_CARD) ?: CardModel() }
    /**
     * Recomputed on each access. Card-number-only products use the card number, and every other
     * type uses the token; null becomes an empty string.
     */
    private val codeText: String
      get() = if (card.product?.redeemType == Product.REDEEM_TYPE_CARD_NUMBER_ONLY) {
          card.cardNumber ?: ""
      } else {
         card.token ?: ""
      }

    /**
     * The !! calls require the fragment to be attached when a copy listener fires; otherwise they
     * throw.
     */
    private fun copyCode(code: String) {
        ClipboardCopyTask(context!!, code).copyToClipboard()
        Toast.makeText(context!!, R.string.The_code_has_been_copied, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil
            .inflate<CardImageBaseBinding>(inflater, R.layout.fragment_redeem_fix_value_barcode, container, false)

        val context = inflater.context
        val balance = card.balance ?: BigDecimal.ZERO
        val localeCurrencyDao = LocaleCurrencyDao()
        val currencySymbol = card.product?.currency ?: ""
        binding.setTitle(
            CurrencyFormatter.formatCurrency(context, balance, currencySymbol, localeCurrencyDao))

        val view = binding.root
        // Inflated and attached into the code block, and the returned view is used to find the
        // code widgets.
        val codeView = inflater.inflate(R.layout.component_pay_code, view.findViewById(R.id.redeemFixValue_codeBlock), true)

        val codeTextView = codeView.findViewById<TextView>(R.id.payCode_codeText)
        // Only the display is reformatted: for card-number-only products the number is grouped in
        // fours with spaces. A trailing space is added in both cases. Copying uses the raw
        // codeText without these separators.
        codeTextView.text = if (card.product?.redeemType == Product.REDEEM_TYPE_CARD_NUMBER_ONLY) {
                TextFormatter.groupWithSeparator(codeText, 4," ") + " "
            } else {
                codeText + " "
            }
        codeTextView.setOnClickListener { copyCode(codeText) }
        codeView.findViewById<View>(R.id.payCode_copyButton).apply {
            setOnClickListener { copyCode(codeText) }
        }

        // Redeem types other than these three leave the hint text defined in the layout unchanged.
        if (card.product?.redeemType == Product.REDEEM_TYPE_PROMO_CODE) {
            view.findViewById<TextView>(R.id.textView).text = getString(R.string.Please_show_below_promo_code_to_cashier)
        } else if (card.product?.redeemType == Product.REDEEM_TYPE_OFFLINE_OTP) {
            view.findViewById<TextView>(R.id.textView).text =
                getString(R.string.Please_show_the_OTP_code_to_the_cashier_or_copy_paste_the_code_online)
        } else if (card.product?.redeemType == Product.REDEEM_TYPE_CARD_NUMBER_ONLY) {
            view.findViewById<TextView>(R.id.textView).text =
                getString(R.string.Please_show_the_card_number_to_the_cashier_or_copy_paste_the_code_online)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onContentDestroyed() {
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume so the raised brightness lasts only while the dialog is resumed.
        ActivityBrightness(activity!!).setBrightness(-1.0f)
    }

    override fun onResume() {
        super.onResume()
        ActivityBrightness(activity!!).setBrightness(1.0f)
        // Reapplied on each resume: bottom gravity, full width, and height wrapped to the content.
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

        // Runs after onCreateView has returned the view, so the card image and buttons found here
        // belong to the inflated layout.
        view.findViewById<CardViewImage>(R.id.cardView).bindCard(card)

        view.findViewById<View>(R.id.componentBottomSheet_buttonStart).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.componentBottomSheet_buttonEnd).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.redeemFixValue_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.redeemFixValue_confirm).setOnClickListener {
            // The target gets RESULT_OK and the card number under the CARD_NUMBER extra, even for
            // token-based codes. The dialog dismisses whether or not a target exists.
            targetFragment?.apply {
                val requestCode = this@RedeemCodeDialog.targetRequestCode
                val resultIntent = Intent().apply {
                    putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", card.cardNumber ?: "")
                }
                onActivityResult(requestCode, Activity.RESULT_OK, resultIntent)
            }
            dismiss()
        }

        // Set here rather than in onCreateView. A null value leaves the text null, and both null
        // and empty hide the row, since only a non-empty string makes it visible.
        val redeemFixValue_instruction = card.product?.redemptionInstructions
        view.findViewById<TextView>(R.id.redeemFixValue_instruction).apply {
            text = redeemFixValue_instruction
            visibility =  if (redeemFixValue_instruction?.isEmpty() == false) View.VISIBLE else View.GONE
        }
    }
}
