package com.jaltavo.gc.affinity.mgc.android.fragment.mywoo

import java.math.BigDecimal

/**
 * Placeholder shown before any payments response is loaded; an empty id marks "no data yet" for
 * the pager adapter.
 */
class EmptyMyWoo : MyWooView {
    override fun getTitle(): String = ""
    override fun getBalance2(): BigDecimal = BigDecimal.ZERO
    override fun id(): String = ""
}
