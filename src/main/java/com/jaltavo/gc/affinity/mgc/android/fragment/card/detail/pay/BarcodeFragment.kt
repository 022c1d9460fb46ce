/*
 * Shows a card's pay code as a barcode or QR image, with the code text, cashier hints and a copy
 * button. The card passed through newInstance is read lazily from the arguments, and its card
 * number keys the CardLoader started in onViewCreated. onLoadFinished then builds the whole screen
 * from the loaded card: the redeem type picks whether the card number or the token is the code,
 * and the barcode format picks the QR or linear layout. The redemption instructions come from the
 * argument card, not the loaded one.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.google.zxing.BarcodeFormat
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.loader.list.CardLoader
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter

class BarcodeFragment : Fragment(), LoaderManager.LoaderCallbacks<CardModel> {

    /**
     * Falls back to an empty CardModel when no argument was set, so the loader is then keyed by an
     * empty card number.
     */
    private val card by lazy { arguments?.getParcelable<CardModel>(ARG_CARD) ?: CardModel() }
    /**
     * Looked up from the current view on each use. If the view is not there yet, a detached
     * ImageView is returned, so the barcode would be drawn off screen.
     */
    private val mBarcodeImageView: ImageView
        get() = view?.findViewById<ImageView>(R.id.payBarcode_imageView)
            ?: ImageView(context!!)

    companion object {
        private const val ARG_CARD = "ARG_CARD"

        // The card is stored in the arguments Bundle that the card property reads back; a fragment
        // created without it gets the empty-card fallback.
        fun newInstance(card: CardModel): Fragment {
            val fragment = BarcodeFragment()
            return fragment.apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CARD, card)
                }
            }
        }
    }

    override fun onLoadFinished(loader: Loader<CardModel>, data: CardModel?) {
        // Null when the load returned nothing or the product has no format; null counts as non-QR
        // below and becomes CODE_128 when drawing.
        val format = data?.product?.barcodeFormat

        // Redeem type 7 shows the card number as the code and the PIN separately
        val code: String =
            if (data?.product?.redeemType == Product.REDEEM_TYPE_PIN_CODE) {
                requireView().findViewById<TextView>(R.id.pay_pinCode).visibility = View.VISIBLE
                // A null token still shows the PIN line, with nothing after the colon.
                requireView().findViewById<TextView>(R.id.pay_pinCode).text=   "${getString(R.string.Pin_Code)} : ${data.token ?: ""}"
                requireView().findViewById<TextView>(R.id.textView7).text= getString(R.string.Please_show_the_card_number_and_pin_code_to_the_cashier_or_copy_paste_the_code_online)
                data.cardNumber ?: ""
            }else {
                requireView().findViewById<TextView>(R.id.textView7).text=getString(
                    if (format == BarcodeFormat.QR_CODE) R.string.Please_show_the_QR_code_to_the_cashier
                    else R.string.Please_show_the_barcode_to_the_cashier_or_copy_paste_the_code_online
                )
                // Other products use the token as the code; a null load result gives an empty
                // string.
                data?.token ?: ""
            }
        val codeText = view!!.findViewById<TextView>(R.id.payBarcode_codeText)
        // Only the displayed text is grouped; the drawn barcode and the clipboard both get the raw
        // code.
        codeText.text = TextFormatter.groupWithSeparator(code, 4, " ")

        // For QR the text is hidden and the image view is set to fill its parent in both
        // directions.
        if (format == BarcodeFormat.QR_CODE) {
            codeText.visibility = View.GONE
            view!!.findViewById<View>(R.id.payBarcode_imageView).layoutParams =
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // Runs later on the UI thread, after this callback returns. Any exception from drawing is
        // caught and dropped, which leaves the image as it was.
        codeText.post {
            try {
                BarcodeHelper.showBarcode(
                    codeText.context,
                    code,
                    mBarcodeImageView,
                    data?.product?.barcodeFormat ?: BarcodeFormat.CODE_128
                )
            } catch (e: Exception) {
            }
        }

        val copyButton = view!!.findViewById<View>(R.id.payBarcode_copyButton)
        // The button is only made visible here, for non-QR formats; for QR it keeps the visibility
        // the layout gives it.
        if (format != BarcodeFormat.QR_CODE) {
            copyButton.visibility = View.VISIBLE
            copyButton.setOnClickListener {
                val clipboardManager =
                    ContextCompat.getSystemService(copyButton.context, ClipboardManager::class.java)
                // Copies the ungrouped code. If no clipboard service is returned, nothing is
                // copied but the toast still shows.
                clipboardManager?.setPrimaryClip(ClipData.newPlainText("code", code))
                Toast.makeText(copyButton.context, R.string.The_code_has_been_copied, Toast.LENGTH_SHORT).show()
            }
        }



        // Read from the argument card rather than the loaded data.
        val instructions = this.card.product?.redemptionInstructions

        view!!.findViewById<TextView>(R.id.pay_instruction).apply {
            text = instructions
            // Null or blank instructions hide the view entirely.
            visibility = if (!instructions.isNullOrBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    }
    /**
     * The barcode component is inflated into pay_codeBlock and attached there, so the returned
     * view is the fragment_pay root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pay, container, false)
        inflater.inflate(R.layout.component_pay_barcode, view.findViewById<ViewGroup>(R.id.pay_codeBlock), true)
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Callbacks come back to this fragment; onCreateLoader builds the loader when this id has
        // none yet.
        loaderManager.initLoader(100007, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<CardModel> {
        val context = context!!
        val dao = CardDao()
        // Keyed by the argument card's number, or empty if it has none.
        val cardNumber = this.card.cardNumber ?: ""
        return CardLoader(context, cardNumber, dao).apply { setAutoRefresh(false) }
    }


    override fun onLoaderReset(loader: Loader<CardModel>) {}
}
