/*
 * Shows a non-cancelable full-screen receipt after a smart redeem: the amount, store name and
 * address, and the reference number both as text and as a barcode. newInstance packs the card,
 * amount, store details and reference into the arguments Bundle, and onCreateView reads them back
 * into the binding. The barcode is drawn later on the UI thread, after onCreateView returns. The
 * two buttons wired in onViewCreated both just dismiss.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.smartredeem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.ui.dialog.FullScreenDialogFragment
import com.google.zxing.BarcodeFormat
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper
import com.jaltavo.gc.affinity.mgc.android.binding.ReceiptBaseBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.id.R

class ReceiptDialogFragment : FullScreenDialogFragment() {

    private lateinit var binding: ReceiptBaseBinding

    /**
     * Read once on first access; becomes an empty string when arguments or the key are absent.
     */
    private val referenceNumber by lazy {
        arguments?.getString(ARG_REFERENCE_NUMBER) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Prevent the receipt from being dismissed by tapping outside the dialog
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_smart_redeem_receipt, container, false)
        // Uses plain Float.toString with no currency formatting, so 12.5f shows "12.5" and 10f
        // shows "10.0".
        binding.firstLine = arguments?.getFloat(ARG_AMOUNT)?.toString() ?: ""
        binding.secondLine = arguments?.getString(ARG_STORE_NAME) ?: ""
        binding.thirdLine = arguments?.getString(ARG_STORE_ADDRESS) ?: ""
        binding.setHintText(referenceNumber)

        binding.barcodeReverseBinding.payBarcodeCodeText.text = referenceNumber
        // The posted block runs after the view is returned and attached. It uses the card's
        // barcode format, or CODE_128 when the card or its format is missing.
        binding.extraText.post {
            BarcodeHelper.showBarcode(inflater.context, referenceNumber, binding.barcodeReverseBinding.barcodeImage,
                arguments?.getParcelable<CardModel>(ARG_CARD)?.getBarcodeFormat() ?: BarcodeFormat.CODE_128)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onContentDestroyed() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Since isCancelable is false, these buttons are how the user closes the receipt.
        view.findViewById<View>(R.id.smartRedeemReceipt_doneButton).setOnClickListener {
            dismiss()
        }

        view.findViewById<View>(R.id.componentBottomSheet_buttonEnd).setOnClickListener {
            dismiss()
        }
    }

    companion object {

        private const val ARG_CARD = "ARG_CARD"
        private const val ARG_AMOUNT = "ARG_AMOUNT"
        // The key carries a leading space; writer and reader both use this constant
        private const val ARG_STORE_NAME = " ARG_STORE_NAME"
        private const val ARG_STORE_ADDRESS = "ARG_STORE_ADDRESS"
        private const val ARG_REFERENCE_NUMBER = "ARG_REFERENCE_NUMBER"

        /**
         * Values go into the arguments Bundle, so the fragment can rebuild them after the system
         * recreates it.
         */
        fun newInstance(card: CardModel, amount: Float, referenceNumber: String, storeName: String, storeAddress: String): DialogFragment {
            val dialog = ReceiptDialogFragment()

            val arguments = Bundle()
            arguments.putParcelable(ARG_CARD, card)
            arguments.putFloat(ARG_AMOUNT, amount)
            arguments.putString(ARG_STORE_NAME, storeName)
            arguments.putString(ARG_STORE_ADDRESS, storeAddress)
            arguments.putString(ARG_REFERENCE_NUMBER, referenceNumber)
            dialog.arguments = arguments

            return dialog
        }
    }
}
