/*
 * Holds a category's id, name, description, status, validity flag and product entries as an
 * ObjectBox entity and Parcelable. It is built from an API Category or from a Parcel. productList
 * is stored through CategoryProductsConverter as one semicolon-joined column, and each entry is
 * one product's status and item code joined by a comma. copyFrom updates only isValid, name,
 * description and status, leaving categoryId, productList, id and timestamps untouched.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model

import android.os.Parcel
import android.os.Parcelable

import com.jaltavo.gc.affinity.mgc.android.api.model.Category
import com.jaltavo.gc.affinity.mgc.android.api.model.CategoryProduct
import com.jaltavo.gc.affinity.mgc.android.api.model.Statusable
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter.CategoryProductsConverter

import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class CategoryModel() : Statusable, Parcelable {

    @Id
    var id: Long = 0

    /**
     * Entries contain commas, so a converter that splits on commas would break each entry apart on
     * load.
     */
    @Convert(converter = CategoryProductsConverter::class, dbType = String::class)
    var productList: List<String>? = ArrayList()
    var categoryId:Int = 0
    override var status:String? = null
    var name: String? = null
    var description: String? = null
    var isValid: Int = 0
    var createdAt: Long = 0
    var updatedAt: Long = 0

    /**
     * Must read in the same order writeToParcel writes. productList always comes back as a
     * non-null ArrayList on this path.
     */
    constructor(parcel: Parcel) : this() {
        isValid = parcel.readInt()
        createdAt = parcel.readLong()
        updatedAt = parcel.readLong()
        categoryId = parcel.readInt()
        name = parcel.readString()
        description = parcel.readString()
        status = parcel.readString()
        val list = ArrayList<String>()
        parcel.readList(list, String::class.java.classLoader)
        productList = list
    }

    // Parse a Category object into a CategoryModel
    constructor(category: Category) : this() {
        // A null id or validity value becomes 0.
        categoryId = NullSafeUnboxer.instance.intValueOrZero(category.id)
        isValid = NullSafeUnboxer.instance.intValueOrZero(category.isValid())
        name = category.name
        description = category.description
        status = category.status
        // A null itemCodeList leaves productList null rather than empty.
        productList = buildProductList(category.itemCodeList)
    }

    /**
     * Takes an array of CategoryProduct objects and convert it into a list of string
     * @param arrProduct - the array of CategoryProduct objects to use
     * @return a list containing status and itemCode concatenated using a comma e.g. A,ITEM-CODE
     */
    private fun buildProductList(arrProduct: Array<CategoryProduct>?): List<String>? {
        if (arrProduct == null) return null
        val list = ArrayList<String>()
        for (catProduct in arrProduct) {
            // A null status or itemCode is written as the text null, e.g. "null,ITEM-CODE".
            list.add("${catProduct.status},${catProduct.itemCode}")
        }
        return list
    }

    fun getValidityValue(): Int {
        return isValid
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match the Parcel constructor field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isValid)
        parcel.writeLong(createdAt)
        parcel.writeLong(updatedAt)
        parcel.writeInt(categoryId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(status)
        parcel.writeList(productList)
    }

    fun copyFrom(category: CategoryModel) {
        isValid = category.isValid
        name = category.name
        description = category.description
        status = category.status
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // A null list prints an empty itemCodes block; otherwise entries are separated by single
        // spaces.
        productList?.let {
            it.joinTo(sb, " ")
        }
        return """{
    categoryId: $categoryId
    name: $name
    description: $description
    isValid: $isValid
    status: $status
    itemCodes: [
${sb}
    ]
    createdAt: $createdAt
    updatedAt: $updatedAt
}"""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryModel> = object : Parcelable.Creator<CategoryModel> {
            override fun createFromParcel(parcel: Parcel): CategoryModel {
                return CategoryModel(parcel)
            }

            override fun newArray(size: Int): Array<CategoryModel?> {
                return arrayOfNulls(size)
            }
        }

        const val ID_ALL = Int.MIN_VALUE
    }
}
