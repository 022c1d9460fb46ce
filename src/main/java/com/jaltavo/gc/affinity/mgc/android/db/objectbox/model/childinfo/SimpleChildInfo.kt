package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo

import java.math.BigDecimal

/**
 * Fixed values for one child line. Nothing is looked up.
 */
class SimpleChildInfo(
        private val amount: BigDecimal,
        private val currency: String,
        private val title: String,
        private val id: String,
        private val lacked: Boolean
): ChildInfo {

    override val name: String
        get() = title

    override val balance: BigDecimal
        get() = amount

    /**
     * Reports the lacked flag as is, so true means lacked.
     */
    override val isActive: Boolean
        get() = lacked

    override val address: String
        get() = currency

    override fun id(): String {
        return id
    }
}
