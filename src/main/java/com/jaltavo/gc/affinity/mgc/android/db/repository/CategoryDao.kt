/*
 * Keeps categories in an ObjectBox box keyed by categoryId, with a built-in "All" category under
 * Int.MIN_VALUE. replaceAll empties the box and adds that category back. findAll sorts by id
 * ascending, so that category comes first, and refreshes its name from resources on each read.
 */
package com.jaltavo.gc.affinity.mgc.android.db.repository

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CategoryModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CategoryModel_
import com.jaltavo.gc.affinity.mgc.android.id.R
import io.objectbox.Box

class CategoryDao : DataSource<CategoryModel>() {
    private val categoryBox: Box<CategoryModel> = WoodoosApplication.getInstance().boxStore.boxFor(com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CategoryModel::class.java)

    /**
     * Upserts by categoryId. It returns true when the category is inserted, and false when the
     * stored one is updated through copyFrom and put back.
     */
    fun save(category:CategoryModel):Boolean {
        val isCreation: Boolean
        val categoryId = category.categoryId
        val exist = findById(categoryId)

        if (exist == null) {
            categoryBox.put(category)
            isCreation = true
        } else {
            exist.copyFrom(category)
            categoryBox.put(exist)
            isCreation = false
        }

        return isCreation
    }

    fun replaceAll() {
        categoryBox.removeAll()

        addDefaultCategory()
    }

    fun findAll(): List<CategoryModel> {
        val query = categoryBox.query()
        query.order(CategoryModel_.categoryId)
        val list = query.build().find()

        // The name is set from the current string resource on each read, so the stored name need
        // not match the active language. The loop stops at the first such category.
        for (category in list) {
            if (Int.MIN_VALUE == category.categoryId) {
                val allCategoryName = WoodoosApplication.getInstance().getString(R.string.ALL)
                category.name = allCategoryName
                break
            }
        }

        return list
    }

    fun findById(categoryId:Int): CategoryModel? {
        val query = categoryBox.query()
        // The Int id is widened to Long for the query.
        query.equal(CategoryModel_.categoryId, categoryId.toLong())
        return query.build().findFirst()
    }

    private fun addDefaultCategory() {
        val category = CategoryModel()
        category.categoryId = Int.MIN_VALUE
        category.isValid = 1
        category.name = WoodoosApplication.getInstance().getString(R.string.ALL)


        save(category)
    }
}
