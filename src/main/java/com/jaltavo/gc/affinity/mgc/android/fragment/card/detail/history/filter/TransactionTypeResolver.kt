/*
 * Finds the type entry for one transaction. A type "S" with status "N" becomes the "S_UNDO" entry;
 * otherwise the result is the catalog entry with the same code.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter

import android.content.res.Resources
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.id.R
import common.value.source.ValueProvider

class TransactionTypeResolver(private val resources: Resources, private val model: TransactionModel) :
    ValueProvider<KindInfo> {
    override fun value(): KindInfo {
        // 状态为 N 的申报兑换显示为撤销申报兑换
        if (model.type == "S") {
            if (model.status == "N") {
                return TransactionTypeItem(
                    "S_UNDO",
                    resources.getString(R.string.Undo_Declared_Redemption)
                )
            }
        }
        // Linear first-match search; a null or unknown type falls through to an item with an empty
        // code and label.
        TransactionTypeCatalog(resources).value().forEach {
            if (model.type == it.type())
                return it
        }

        return TransactionTypeItem(
            "",
            ""
        )
    }
}
