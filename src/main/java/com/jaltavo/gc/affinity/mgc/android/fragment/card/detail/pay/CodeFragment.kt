/*
 * Shows a card's redeem code as copyable text, for products redeemed by promo code, OTP or card
 * number. The card number comes in through the arguments and is used twice. onViewCreated reads
 * the card straight from CardDao and binds it at once, then starts a CardLoader whose result
 * rebinds the same views. bindCardDetails is the single place that fills the instructions, the
 * cashier hint and the code, so both passes set the same views. A card missing from the DAO is
 * bound as an empty CardModel, while a null loader result is skipped.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.loader.list.CardLoader
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter

class CodeFragment : Fragment(), LoaderManager.LoaderCallbacks<CardModel> {

    /**
     * Empty string when the argument is absent; both the DAO lookup and the loader use this value.
     */
    private val cardNumber by lazy { arguments?.getString(EXTRA_CARD_NUMBER) ?: "" }

    companion object {
        private const val EXTRA_CARD_NUMBER = "com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER"

        fun newInstance(cardNumber: String): Fragment {
            val fragment = CodeFragment()
            return fragment.apply {
                arguments = Bundle().apply {
                    putString(
                        EXTRA_CARD_NUMBER,
                        cardNumber
                    )
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pay, container, false)

        // Because a parent is given, the two-argument inflate attaches the component to
        // pay_codeBlock and returns that block, so the fragment_pay root is what gets returned.
        inflater.inflate(R.layout.component_pay_code, view.findViewById<ViewGroup>(R.id.pay_codeBlock))

        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Runs on the UI thread inside onViewCreated, so the first bind does not wait for the
        // loader.
        val card = CardDao().findByCardNumber(cardNumber)

        bindCardDetails(card ?: CardModel())

        loaderManager.initLoader(100007, null, this)
    }

    /**
     * Copies the raw code, without grouping or the trailing space, then shows the toast even if no
     * clipboard service was found.
     */
    private fun copyToClipboard(text: String) {
        val ctx = context!!
        val clipboardManager = ContextCompat.getSystemService(ctx, ClipboardManager::class.java)
        clipboardManager?.setPrimaryClip(ClipData.newPlainText("code", text))

        Toast.makeText(context, R.string.The_code_has_been_copied, Toast.LENGTH_SHORT).show()
    }

    /**
     * Needs the view to exist, because the instruction lookup dereferences it with !!. Each call
     * overwrites the texts and replaces the click listeners, so the loader's bind replaces the
     * first one.
     */
    private fun bindCardDetails(card: CardModel) {

        val instructions = card.product?.redemptionInstructions

        view!!.findViewById<TextView>(R.id.pay_instruction).apply {
            text = instructions
            visibility = if (!instructions.isNullOrBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

       // For redeem types other than these three, textView7 keeps the text from the layout or from
       // an earlier bind.
       if(card.product?.redeemType==Product.REDEEM_TYPE_PROMO_CODE){
           view!!.findViewById<TextView>(R.id.textView7).text=   getString(R.string.Please_copy_paste_the_promo_code_and_use_it_online)
       }else if(card.product?.redeemType==Product.REDEEM_TYPE_OFFLINE_OTP){
           view!!.findViewById<TextView>(R.id.textView7).text=   getString(R.string.Please_show_the_OTP_code_to_the_cashier_or_copy_paste_the_code_online)
       }else if(card.product?.redeemType==Product.REDEEM_TYPE_CARD_NUMBER_ONLY)
        {
        view!!.findViewById<TextView>(R.id.textView7).text=getString(R.string.Please_show_the_card_number_to_the_cashier_or_copy_paste_the_code_online)
       }
        view?.let { root ->
            // Redeem type 8 shows the card number, the others show the token
            val code:String = if(card.product?.redeemType==Product.REDEEM_TYPE_CARD_NUMBER_ONLY) {
                card.cardNumber?:""
            }else{
                card.token ?: ""
            }
            root.findViewById<TextView>(R.id.payCode_codeText).apply {
                // Both branches end in a trailing space; only card-number codes go through the
                // grouping with size 4 and a space separator.
                text = if(card.product?.redeemType==Product.REDEEM_TYPE_CARD_NUMBER_ONLY) {
                    TextFormatter.groupWithSeparator(code, 4, " ") + " "
                }else{
                    "$code "
                }
                // Tapping the code text copies it, the same as the copy button.
                setOnClickListener { copyToClipboard(code) }
            }

            root.findViewById<View>(R.id.payCode_copyButton).apply {
                setOnClickListener { copyToClipboard(code) }
            }
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<CardModel> {
        val context = context!!
        val dao = CardDao()
        return CardLoader(context, this.cardNumber, dao).apply { setAutoRefresh(false) }
    }

    override fun onLoaderReset(loader: Loader<CardModel>) {
    }

    override fun onLoadFinished(loader: Loader<CardModel>, data: CardModel?) {
        // A null result leaves the bind from onViewCreated in place.
        if (data != null) {
            bindCardDetails(data)
        }
    }
}
