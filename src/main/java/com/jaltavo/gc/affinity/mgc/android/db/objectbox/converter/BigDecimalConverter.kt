/*
 * Stores BigDecimal entity values in ObjectBox as plain decimal strings and parses them back. A
 * null value is written as zero, and a blank stored string loads as zero.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter

import io.objectbox.converter.PropertyConverter

import java.math.BigDecimal

import org.apache.commons.lang3.StringUtils

/**
 * Allow ObjectBox to convert a BigDecimal into a String and vice-versa
 */
class BigDecimalConverter : PropertyConverter<BigDecimal, String> {
    override fun convertToDatabaseValue(decimal: BigDecimal?): String {
        return decimal?.toPlainString() ?: BigDecimal.ZERO.toPlainString()
    }

    override fun convertToEntityProperty(s: String?): BigDecimal {
        return if (StringUtils.isBlank(s)) BigDecimal.ZERO
        else BigDecimal(s)
    }
}
