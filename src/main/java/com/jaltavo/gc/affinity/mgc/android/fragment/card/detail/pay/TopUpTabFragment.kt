/*
 * Builds the top-up tab for a card passed as a parcelable argument, falling back to an empty
 * CardModel. Its title comes from PayMessageProvider. bindTopUpButton shows the product's bonus
 * rate on a BonusButton, and a click opens TopUpFragment with that rate on the back stack. The
 * button is dimmed and made non-clickable for the promo-code redeem type, and hidden for
 * non-reloadable or expired cards. updateReceiver reruns the same binding whenever it receives a
 * broadcast.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.binding.TopUpBaseBinding
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.TopUpFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.view.button.BonusButton
import java.math.BigDecimal

class TopUpTabFragment : Fragment() {

    companion object TopUpTabFragmentFactory {
        /**
         * Storing the card in the arguments lets the fragment rebuild it from the restored
         * arguments after recreation.
         */
        fun newInstance(card: CardModel): Fragment {
            val fragment = TopUpTabFragment()
            val args = Bundle()
            args.putParcelable("ARG_CARD_OBJECT", card)
            fragment.arguments = args
            return fragment
        }
    }

    private val cardModel: CardModel by lazy {
        // A default CardModel keeps later code non-null, though its product may then be null.
        arguments?.getParcelable<CardModel>("ARG_CARD_OBJECT") ?: CardModel()
    }

    // region lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        val binding = DataBindingUtil.inflate<TopUpBaseBinding>(inflater, R.layout.component_pay_top_up, container, false)
        val title = PayMessageProvider(inflater.context, cardModel).value()
        binding.setTitle(title)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(updateReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            // bindTopUpButton reads the fragment's view property, which is set only after
            // onCreateView returns, so binding happens here.
            bindTopUpButton(cardModel)
        }
    }
    //endregion

    //region logic
    private fun bindTopUpButton(card: CardModel) {
        view?.apply {
            findViewById<BonusButton>(R.id.topUp_topUpButton)?.apply {
                // toPlainString after stripTrailingZeros turns 5.00 into "5" and 10.00 into "10"
                // rather than "1E+1"; a missing rate shows "0".
                showBonus(card.product?.bonusRate?.stripTrailingZeros()?.toPlainString() ?: "0",
                    card.product ?: ProductModel())
                setOnClickListener {
                    // The rate passed on is the stripped BigDecimal, or ZERO when the product or
                    // its rate is missing.
                    TopUpFragment.create(cardModel, card.product?.bonusRate?.stripTrailingZeros() ?: BigDecimal.ZERO)
                        .also {
                            requireFragmentManager().beginTransaction().apply {
                                // The back-stack entry is added before the transaction is handed
                                // to show, so back returns to this tab.
                                addToBackStack(null)
                                it.show(this, null)
                            }
                        }
                }

                cardModel.product?.apply {
                    if (redeemType == Product.REDEEM_TYPE_PROMO_CODE) { // disable the button for redeem type 5
                        // The button is dimmed to 40% opacity and stops taking clicks, but stays
                        // visible unless the next check hides it.
                        alpha = 0.4F
                        isClickable = false
                    }
                }

                // Only an explicit false hides it, so a null product or null flag keeps the button
                // visible; this check runs after the promo-code one, so hiding takes precedence.
                if (cardModel.product?.isReloadable == false
                    || cardModel.isExpired()) { // hide for non-reloadable or expired card
                    visibility = View.GONE
                }
            }
        }
    }
    //endregion

    //region listener
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Rebinds with the same cardModel held in the arguments, not with data from the
            // intent.
            bindTopUpButton(cardModel)
        }
    }
    //endregion

}
