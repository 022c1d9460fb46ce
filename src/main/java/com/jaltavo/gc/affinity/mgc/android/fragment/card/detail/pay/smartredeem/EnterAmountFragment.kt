/*
 * Takes an amount for one card and hands it to the cashier-scan screen. The factory stores the
 * card in the arguments under "ARG_CARD", and onViewCreated reads it back. It then sets the amount
 * field's currency from the card's product. The pay button replaces this screen with
 * ScanForCashierIdFragment, passing the amount and the same card. The other BaseFragment hooks are
 * left empty, so all setup happens in onViewCreated.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.smartredeem

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.fragment.BaseFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.view.text.AmountEditText

class EnterAmountFragment: BaseFragment() {

    companion object Factory {
        fun newInstance(card: CardModel): Fragment = EnterAmountFragment().apply {
            arguments = Bundle()
                .apply {
                    putParcelable("ARG_CARD", card)
                }
        }
    }

    override fun saveState(outState: Bundle) {}

    override fun restoreState(savedInstanceState: Bundle) {}

    override fun getLayoutResId(): Int = R.layout.fragment_smart_redeem_enter_amount

    override fun setupViews(fragmentView: View) {}

    override fun setupListeners(fragmentView: View) {}

    override fun initData() {}

    override fun getScreenTag(): String = "SmartRedeemFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to a default CardModel when the arguments or the card are missing, so the
        // lines below never deal with null.
        val card = arguments?.getParcelable<CardModel>("ARG_CARD") ?: CardModel()

        amountEditText = view.findViewById(R.id.smartRedeem_amountEditText)
        amountEditText.setupCurrency(card.product?.currency ?: "")
        view.findViewById<View>(R.id.smartRedeem_payButton).setOnClickListener {
            // The amount is converted to Float because the next screen's factory takes a Float and
            // stores it under "ARG_AMOUNT".
            replaceFragment(ScanForCashierIdFragment.newInstance(amountEditText.getAmount().toFloat(), card))
        }
    }

    /**
     * Assigned in onViewCreated before the pay listener is set, so the click handler always sees
     * it initialised.
     */
    private lateinit var amountEditText: AmountEditText

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
