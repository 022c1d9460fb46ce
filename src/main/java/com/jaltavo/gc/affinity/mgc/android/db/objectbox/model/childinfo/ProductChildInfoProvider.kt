/*
 * Wraps each child item code of a product as a ChildInfoImpl paired with quantity 0. All children
 * share one ProductDao, and no lookup runs until a child's getters are first read.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo

import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import common.value.source.ValueProvider

class ProductChildInfoProvider(private val product: ProductModel)
    : ValueProvider<List<Pair<ChildInfo, Int>>> {

    override fun value(): List<Pair<ChildInfo, Int>> {
        val productDao = ProductDao()
        return product.childItemCodes.map { childInfoItemCode ->
            ChildInfoImpl(childInfoItemCode, productDao) to 0
        }
    }
}
