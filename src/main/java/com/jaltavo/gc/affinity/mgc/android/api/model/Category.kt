package com.jaltavo.gc.affinity.mgc.android.api.model

/**
 * A product category with the item codes it holds. isValid is 1 for a category to show, 0 not.
 */
class Category {
    var id: Int? = null
    var name: String? = null
    var description: String? = null

    /**
     * JvmName pins the accessors to getIsValid/setIsValid so they don't clash with isValid() below
     * and map to the "isValid" JSON key.
     */
    @get:JvmName("getIsValid")
    @set:JvmName("setIsValid")
    var isValid: Int? = null
    var status: String? = null
    var itemCodeList: Array<CategoryProduct>? = null

    /**
     * Returns the same value as the property, so a caller writing isValid() gets an Int, not a
     * Boolean.
     */
    fun isValid(): Int? = isValid
}
