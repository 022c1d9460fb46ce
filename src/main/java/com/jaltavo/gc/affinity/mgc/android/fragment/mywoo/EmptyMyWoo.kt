/*
 * Placeholder view data: empty currency and id, and a zero balance.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.mywoo

import java.math.BigDecimal

class EmptyMyWoo : MyWooView {
    override fun getCurrencyCode(): String = ""
    override fun getBalance(): BigDecimal = BigDecimal.ZERO
    override fun id(): String = ""
}
