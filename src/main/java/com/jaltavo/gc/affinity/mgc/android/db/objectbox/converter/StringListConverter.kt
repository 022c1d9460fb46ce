/*
 * Stores a list of strings as one comma-joined column value and splits it back on commas, so
 * ["a","b"] is stored as "a,b".
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter

import io.objectbox.converter.PropertyConverter

import org.apache.commons.lang3.StringUtils

class StringListConverter : PropertyConverter<List<String>, String> {
    override fun convertToDatabaseValue(list: List<String>?): String? {
        if (list == null) return null
        val sb = StringBuilder()
        if (list.isNotEmpty()) {
            val size = list.size
            var count = 0
            for (i in list) {
                count++
                var category = i
                if (count != size) category += ","
                sb.append(category)
            }
        }
        return sb.toString()
    }

    override fun convertToEntityProperty(s: String?): List<String>? {
        if (StringUtils.isBlank(s)) return null
        // An entry that contains a comma reads back as several entries, and trailing empty pieces
        // are dropped. An empty list, stored as an empty string, reads back as null.
        val list = s!!.split(",").dropLastWhile { it.isEmpty() }
        return ArrayList(list)
    }
}
