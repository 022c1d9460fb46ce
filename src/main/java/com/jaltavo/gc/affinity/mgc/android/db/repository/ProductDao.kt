/*
 * Stores products in ObjectBox keyed by itemCode. CardDao attaches these products to cards by item
 * code and filters cards on their isFixedValue.
 */
package com.jaltavo.gc.affinity.mgc.android.db.repository

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel_
import io.objectbox.Box

class ProductDao : DataSource<ProductModel>() {
    private val productBox: Box<ProductModel> = WoodoosApplication.getInstance().boxStore.boxFor(com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel::class.java)

    /**
     * Upserts by itemCode, updating a stored match through updateFrom rather than copyFrom. A
     * return of true means the product was inserted.
     */
    fun save(productModel:ProductModel):Boolean {
        val isCreation: Boolean
        val itemCode = productModel.itemCode!!
        val exist = findByItemCode(itemCode)

        if (exist == null) {
            productBox.put(productModel)
            isCreation = true
        } else {
            exist.updateFrom(productModel)
            productBox.put(exist)
            isCreation = false
        }

        return isCreation
    }

    fun clear() {
        productBox.removeAll()
    }

    fun findAllExceptAccount(): List<ProductModel> {
        val query = productBox.query()
        // Excludes only the product with exactly this name. The result is ordered by itemCode
        // ascending.
        query.notEqual(ProductModel_.name, "My WOODOOS Account")
        query.order(ProductModel_.itemCode)
        return query.build().find()
    }

    fun findByItemCode(itemCode: String): ProductModel? {
        val query = productBox.query()
        query.equal(ProductModel_.itemCode, itemCode)
        return query.build().findFirst()
    }
}
