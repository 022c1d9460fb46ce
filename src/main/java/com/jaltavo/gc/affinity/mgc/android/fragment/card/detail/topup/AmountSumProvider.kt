/*
 * Adds two decimal amount strings and returns the sum as a BigDecimal.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import common.value.source.ValueProvider
import java.math.BigDecimal

/**
 * 將兩個金額字串相加的 Provider，無法解析的金額視為 0
 */
class AmountSumProvider(private val origin: String, private val plus: String) : ValueProvider<BigDecimal> {

    override fun value(): BigDecimal {
        return parseAmount(origin).add(parseAmount(plus))
    }

    private fun parseAmount(amountString: String): BigDecimal {
        // Text that BigDecimal cannot parse counts as zero, so "10" plus "abc" gives 10.
        return try {
            BigDecimal(amountString)
        } catch (throwable: Exception) {
            BigDecimal.ZERO
        }
    }
}
