/*
 * Turns a payments response into balance, card id and currency for the MyWoo screen. All three
 * come from the first payment of type "PC": the balance from paymentInfo02, the id from
 * paymentInfo03, and the currency from looking that id up in CardDao. Each value is computed once,
 * on first access.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.mywoo

import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsResponse
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import java.math.BigDecimal

class ApiMyWoo(private val response: GetPaymentsResponse) : MyWooView {
    override fun getCurrencyCode(): String = lazyCurrencyCode

    private val lazyCurrencyCode: String by lazy {
        // The card lookup runs only when a "PC" payment exists; otherwise the currency is empty.
        if (response.payments.any { it.paymentType == "PC" }) {
            CardDao().findByCardNumber(id)?.product?.currency?.orEmpty() ?: ""
        } else ""
    }

    override fun getBalance(): BigDecimal = lazyBalance

    private val lazyBalance: BigDecimal by lazy {
        response.payments.firstOrNull { it.paymentType == "PC" }?.paymentInfo02?.let {
            BigDecimal(it)
        } ?: BigDecimal.ZERO
    }
    private val id: String by lazy {
        response.payments.firstOrNull { it.paymentType == "PC" }?.paymentInfo03.orEmpty()
    }

    override fun id(): String = id
}
