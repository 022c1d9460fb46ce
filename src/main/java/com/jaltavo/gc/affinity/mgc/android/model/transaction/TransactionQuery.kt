package com.jaltavo.gc.affinity.mgc.android.model.transaction

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import common.value.source.ValueProvider

/**
 * Filters data by transaction type and time range by default.
 * If a card number is defined, it will also filter the data to only return transactions for that card.
 *
 */
class TransactionQuery(
        private val cardNumber: String,
        private val type: String,
        private val startTime: Long,
        private val endTime: Long
) : ValueProvider<List<TransactionModel>> {

    /**
     * An empty card number means a search across all cards by type and time only.
     */
    override fun value() = if (cardNumber.isEmpty())
        TypeTimeTransactionQuery(type, startTime, endTime).value()
    else
        CardTransactionQuery(cardNumber, type, startTime, endTime).value()
}
