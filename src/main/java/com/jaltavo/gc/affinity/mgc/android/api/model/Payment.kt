package com.jaltavo.gc.affinity.mgc.android.api.model

/**
 * A payment mean saved for the customer (for example a credit card, "CC"). The server sends
 * isDefault as 0 or 1.
 */
open class Payment {
    var paymentType: String? = null
    var paymentInfo01: String? = null
    var paymentInfo02: String? = null
    var paymentInfo03: String? = null
    var paymentInfo04: String? = null
    var paymentInfo05: String? = null
    /**
     * For an is-named property Kotlin generates isDefault() and setDefault(), which is why
     * getIsDefault and setIsDefault are added below.
     */
    var isDefault: Boolean? = null
    var pspId: String? = null

    // "get/setIs..." accessors so the flag maps to its "isDefault" JSON key
    fun getIsDefault(): Boolean? = isDefault

    fun setIsDefault(isDefault: Boolean?) {
        this.isDefault = isDefault
    }
}
