/*
 * Reads and writes transaction records in ObjectBox. Inserts and updates are matched by reference
 * number. Card-number lookups encrypt the number through AppCleaner, query on the encrypted value
 * and pass the results through AccountFilter before returning them. processNonLocalTransactions
 * deletes every record whose localOnly flag is false.
 */
package com.jaltavo.gc.affinity.mgc.android.db.repository

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel_
import com.jaltavo.gc.affinity.mgc.android.model.transaction.AccountFilter
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner
import io.objectbox.Box
import io.objectbox.query.QueryBuilder
import org.apache.commons.lang3.StringUtils

class TransactionRepository : DataSource<TransactionModel>() {
    private val box: Box<TransactionModel>

    init {
        this.box = WoodoosApplication.getInstance().boxStore.boxFor(TransactionModel::class.java)
    }

    /**
     * Both card-number lookups return what AccountFilter's value() yields for the query results,
     * not the raw list.
     */
    private fun applyAccountFilter(list: MutableList<TransactionModel>): List<TransactionModel> {
        val accountFilter = AccountFilter(list)
        return accountFilter.value()
    }

    // Card numbers are stored encrypted, so the lookup value is encrypted first
    private fun getReadByCardNumberQuery(cardNumber: String): QueryBuilder<TransactionModel> {
        // Both card-number lookups start from this builder and add their own conditions or
        // ordering before build().
        val cleaner = AppCleaner.getInstance()!!
        val encryptedCardNumber = cleaner.encrypt(cardNumber)

        val builder = box.query()
        builder.equal(TransactionModel_.cardNumber, encryptedCardNumber!!)
        return builder
    }

    fun upsert(transaction: TransactionModel): Boolean {
        // A transaction without a reference number is not stored and returns false, the same
        // result an update gives.
        val referenceNumber = transaction.referenceNumber ?: return false

        val box = findByReferenceNumber(referenceNumber)
        if (box == null) {
            this.box.put(transaction)
            return true
        }

        // The entity found in the box, after copyFrom, is what gets put back; the incoming object
        // is only written on insert.
        box.copyFrom(transaction)
        this.box.put(box)
        return false
    }

    fun processNonLocalTransactions() {
        val builder = box.query()
        builder.equal(TransactionModel_.localOnly, false)
        box.remove(builder.build().find())
    }

    fun findByCardNumber(cardNumber: String): List<TransactionModel>? {
        // A blank or whitespace-only card number returns null rather than an empty list.
        if (StringUtils.isBlank(cardNumber)) return null

        val builder = getReadByCardNumberQuery(cardNumber)
        // Newest first by time.
        builder.orderDesc(TransactionModel_.time)
        val list = builder.build().find()
        return applyAccountFilter(list)
    }

    fun findByReferenceNumber(referenceNumber: String): TransactionModel? {
        val builder = box.query()
        builder.equal(TransactionModel_.referenceNumber, referenceNumber)
        return builder.build().findFirst()
    }

    fun findReadByCardNumber(cardNumber: String): List<TransactionModel> {
        val builder = getReadByCardNumberQuery(cardNumber)
        // Unlike findByCardNumber, there is no blank check and no ordering; only records matching
        // both the type and the status codes are returned.
        builder.equal(TransactionModel_.type, "T")
        builder.equal(TransactionModel_.status, "R")
        val list = builder.build().find()
        return applyAccountFilter(list)
    }
}
