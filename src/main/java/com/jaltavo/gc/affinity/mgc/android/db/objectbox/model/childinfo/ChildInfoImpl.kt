package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo

import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import java.math.BigDecimal

/**
 * Exposes a child item code of a [ProductModel] as [ChildInfo]. The child product is looked up
 * lazily by its item code and falls back to an empty [ProductModel] when it is not found.
 */
class ChildInfoImpl(
        private val childItemCode: String,
        private val productDao: ProductDao): ChildInfo {
    /**
     * The lookup runs at most once per instance, on first property access, so every getter reads
     * the same product even if the database changes later.
     */
    private val childProduct: ProductModel by lazy {
        productDao.findByItemCode(childItemCode) ?: ProductModel()
    }

    override fun getName(): String = childProduct.name ?: ""

    override fun getBalance(): BigDecimal = childProduct.faceValue ?: BigDecimal.ZERO

    override fun isActive(): Boolean = false

    override fun getCurrency(): String = childProduct.currency ?: ""

    override fun id(): String {
        return childProduct.itemCode ?: ""
    }
}
