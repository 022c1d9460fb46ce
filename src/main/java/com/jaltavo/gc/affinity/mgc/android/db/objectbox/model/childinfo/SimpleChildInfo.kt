/*
 * Holds fixed child values from its constructor and returns them unchanged through ChildInfo, with
 * no database lookups; PaymentChildInfoProvider fills it from a payment's per-item lists.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo

import java.math.BigDecimal

class SimpleChildInfo(
        private val amount: BigDecimal,
        private val currency: String,
        private val title: String,
        private val id: String,
        private val lacked: Boolean
): ChildInfo {

    override fun getName(): String = title

    override fun getBalance(): BigDecimal = amount

    override fun isActive(): Boolean = lacked

    override fun getCurrency(): String = currency

    override fun id(): String {
        return id
    }
}
