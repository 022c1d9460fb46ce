/*
 * Queries stored transactions for one card, and also for its child cards when the card's product
 * has child items. The results can be narrowed by type and time range and are sorted newest first.
 * Card numbers are matched in encrypted form, so each lookup value goes through
 * AppCleaner.encrypt.
 */
package com.jaltavo.gc.affinity.mgc.android.model.transaction

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel_
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner
import io.objectbox.Box
import common.value.source.ValueProvider

/**
 * Filters data for card specific transactions.
 *
 */
class CardTransactionQuery(
        private val cardNumber: String,
        private val type: String,
        private val startTime: Long,
        private val endTime: Long
) : ValueProvider<List<TransactionModel>> {
    private val box: Box<TransactionModel> = WoodoosApplication.getInstance().boxStore.boxFor(TransactionModel::class.java)

    override fun value(): List<TransactionModel> {
        val cardDao = CardDao()
        val card = cardDao.findByCardNumber(cardNumber)
        val builder = box.query()
        builder.equal(
                TransactionModel_.cardNumber,
                AppCleaner.getInstance()!!.encrypt(cardNumber)!!
        )
        // Each child card adds an OR condition on its own encrypted number, so transactions from
        // the parent card or from any child card match.
        if (card != null && card.product?.hasChildItems() == true) {
            cardDao.findByParentCard(cardNumber)?.forEach {
                builder.or()
                builder.equal(
                        TransactionModel_.cardNumber,
                        AppCleaner.getInstance()!!.encrypt(it.cardNumber)
                )
            }
        }
        if (type.isNotEmpty()) {
            builder.and()
            builder.equal(TransactionModel_.type, if (type == "S_UNDO") "S" else type)
        }
        // The time range applies only when both bounds are non-zero. A zero on either side leaves
        // time unrestricted.
        if (startTime != 0L && endTime != 0L) {
            builder.and()
            builder.between(TransactionModel_.time, startTime, endTime)
        }
        builder.orderDesc(TransactionModel_.time)
        // S_UNDO queries stored type S and keeps status N, while S keeps only status R. Every
        // other type returns the query result unfiltered.
        return when {
            type == "S_UNDO" -> builder
                    .build().find()
                    .filter { it.type == "S" && it.status == "N" }
            type == "S" -> builder
                    .build().find()
                    .filter { it.type == "S" && it.status == "R" }
            else -> builder.build().find()
        }
    }
}
