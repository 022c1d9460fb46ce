/*
 * Encrypts a string property through the AppCleaner singleton before ObjectBox stores it and
 * decrypts it on load. Null stays null, a blank stored value loads as null, and a null singleton
 * throws.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.converter

import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner

import io.objectbox.converter.PropertyConverter

import org.apache.commons.lang3.StringUtils

class StringCryptoConverter : PropertyConverter<String, String> {
    override fun convertToDatabaseValue(s: String?): String? {
        return if(s == null) null else
            AppCleaner.getInstance()!!.encrypt(s)
    }

    override fun convertToEntityProperty(s: String?): String? {
        if (StringUtils.isBlank(s)) return null
        return AppCleaner.getInstance()!!.decrypt(s)
    }
}
