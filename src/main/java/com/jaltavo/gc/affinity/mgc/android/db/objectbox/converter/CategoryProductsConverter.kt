/*
 * Joins a list of strings into one semicolon-separated column value and splits it back. Entries
 * that hold commas, such as the status,itemCode pairs CategoryModel builds, therefore survive the
 * round trip, e.g. ["A,X","B,Y"] becomes "A,X;B,Y".
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter

import io.objectbox.converter.PropertyConverter

import org.apache.commons.lang3.StringUtils

/**
 * Uses ';' instead of ','
 */
class CategoryProductsConverter : PropertyConverter<List<String>, String> {
    override fun convertToDatabaseValue(list: List<String>?): String? {
        if (list == null) return null
        val sb = StringBuilder()
        if (list.isNotEmpty()) {
            val size = list.size
            var count = 0
            for (i in list) {
                count++
                var category = i
                if (count != size) category += ";"
                sb.append(category)
            }
        }
        return sb.toString()
    }

    override fun convertToEntityProperty(s: String?): List<String>? {
        if (StringUtils.isBlank(s)) return null
        // An empty list is stored as an empty string, which reads back as null, and trailing empty
        // pieces are dropped.
        val list = s!!.split(";").dropLastWhile { it.isEmpty() }
        return ArrayList(list)
    }
}
