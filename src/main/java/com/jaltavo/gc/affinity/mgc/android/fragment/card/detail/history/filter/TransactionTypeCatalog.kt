/*
 * Lists each transaction type code with its localized name, read from resources every time value()
 * is called. TransactionTypeResolver scans this array in order and returns the first entry whose
 * code equals a transaction's type, so an earlier duplicate code would hide a later one.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter

import android.content.res.Resources
import com.jaltavo.gc.affinity.mgc.android.id.R
import common.value.source.ValueProvider

class TransactionTypeCatalog(private val resources: Resources) :
    ValueProvider<Array<KindInfo>> {
    override fun value(): Array<KindInfo> {
        // Fourteen entries; all codes are single letters except "S_UNDO", the code the resolver
        // also builds for a type "S" transaction whose status is "N".
        return arrayOf(
            TransactionTypeItem("A", resources.getString(R.string.Activation)),
            TransactionTypeItem("B", resources.getString(R.string.Balance)),
            TransactionTypeItem("O", resources.getString(R.string.Bonus)),
            TransactionTypeItem("U", resources.getString(R.string.Coupon)),
            TransactionTypeItem("N", resources.getString(R.string.Non_Refund_Bonus)),
            TransactionTypeItem("C", resources.getString(R.string.Receiving)),
            TransactionTypeItem("P", resources.getString(R.string.Redemption)),
            TransactionTypeItem("F", resources.getString(R.string.Refund)),
            TransactionTypeItem("L", resources.getString(R.string.Reload)),
            TransactionTypeItem("R", resources.getString(R.string.Reload_for_return)),
            TransactionTypeItem("T", resources.getString(R.string.Transfer)),
            TransactionTypeItem("V", resources.getString(R.string.Void)),
            TransactionTypeItem("S", resources.getString(R.string.Declared_Redemption)),
            TransactionTypeItem("S_UNDO", resources.getString(R.string.Undo_Declared_Redemption))
        )
    }
}
