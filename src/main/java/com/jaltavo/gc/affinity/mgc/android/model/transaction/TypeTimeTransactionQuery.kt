/*
 * Queries stored transactions by an optional type and an optional time range, newest first. With
 * an empty type and zero bounds, it returns every transaction.
 */
package com.jaltavo.gc.affinity.mgc.android.model.transaction

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel_
import common.value.source.ValueProvider

/**
 * Filters data by transaction type and time range.
 *
 */
class TypeTimeTransactionQuery(private val type: String,
        private val startTime: Long, private val endTime: Long) : ValueProvider<List<TransactionModel>> {
    private val box = WoodoosApplication.getInstance().boxStore.boxFor(TransactionModel::class.java)

    override fun value(): List<TransactionModel> {
        val builder = box.query()
        // An empty type adds no type condition at all, so every type matches.
        if (type.isNotEmpty()) {
            builder.equal(TransactionModel_.type, if (type == "S_UNDO") "S" else type)
        }
        // Both bounds must be non-zero for the range to apply. For example, a start of 0 returns
        // all times.
        if (startTime != 0L && endTime != 0L) {
            // and() is added only when a type condition comes before it, because otherwise the
            // time condition is the first one in the builder.
            if (type.isNotEmpty()) {
                builder.and()
            }
            builder.between(TransactionModel_.time, startTime, endTime)
        }

        builder.orderDesc(TransactionModel_.time)
        // S_UNDO matches no stored type directly, so the query selects S and the filter
        // narrows to S with status N.
        return if (type == "S_UNDO") {
            builder
                    .build()
                    .find()
                    .filter { it.type == "S" && it.status == "N" }
        } else {
            builder
                    .build()
                    .find()
        }
    }

}
