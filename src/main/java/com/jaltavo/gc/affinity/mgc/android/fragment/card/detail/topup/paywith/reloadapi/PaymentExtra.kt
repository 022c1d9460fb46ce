/*
 * Gson fills this holder from the paymentExtra JSON by field name. @Keep stops the code shrinker
 * from renaming or removing the fields that this lookup depends on. Every array starts empty.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi

import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
class PaymentExtra {
    var quantity: Array<Int> = emptyArray()
    var activateAmt: Array<BigDecimal> = emptyArray()
    var discountAmt: Array<BigDecimal> = emptyArray()
    var payAmt: Array<BigDecimal> = emptyArray()
    var cardName: Array<String> = emptyArray()
    var currency: Array<String> = emptyArray()
    var itemCodes: Array<String> = emptyArray()
    var lacked: Array<Boolean> = emptyArray()
}
