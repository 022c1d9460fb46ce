/*
 * Turns the parallel lists of a PaymentExtra into ChildInfo and quantity pairs, one per card name.
 * Entry i of every list forms the i-th pair, so each list must hold at least as many entries as
 * cardName.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi.PaymentExtra
import common.value.source.ValueProvider

class PaymentChildInfoProvider(private val extra: PaymentExtra)
    : ValueProvider<List<Pair<ChildInfo, Int>>> {

    override fun value(): List<Pair<ChildInfo, Int>> {
        val size = extra.cardName.size
        // An empty cardName gives an empty list.
        return (0 until size).map { i ->
            SimpleChildInfo(
                    amount = extra.activateAmt[i],
                    currency = extra.currency[i],
                    title = extra.cardName[i],
                    id = extra.itemCodes[i],
                    lacked = extra.lacked[i]
            ) to extra.quantity[i]
        }
    }
}
