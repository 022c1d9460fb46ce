/*
 * ObjectBox row that links a key, a language code and a country code to a currency, with creation
 * and update times.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * LocaleCurrencyModel allows us to store Currency per locale.
 */
@Entity
class LocaleCurrencyModel {

    @Id
    var id: Long = 0

    var key: String? = null
    var languageIso: String? = null
    var countryIso: String? = null
    var currency: String? = null
    var createdAt = 0L
    var updatedAt = 0L


    /**
     * Copies only countryIso and currency; id, key, languageIso and both timestamps keep their
     * current values.
     */
    fun copyFrom(localeCurrency: LocaleCurrencyModel) {
        countryIso = localeCurrency.countryIso
        currency = localeCurrency.currency
    }

    override fun toString(): String =
        """{
    key: $key
    languageIso: $languageIso
    countryIso: $countryIso
    currency: $currency
    createdAt: $createdAt
    updatedAt: $updatedAt
}"""
}
