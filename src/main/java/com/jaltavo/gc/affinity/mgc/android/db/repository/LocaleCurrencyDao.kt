/*
 * Stores locale currency rows in ObjectBox. Rows are upserted and found by a string key that
 * buildKey joins from the language, country and currency codes.
 */
package com.jaltavo.gc.affinity.mgc.android.db.repository

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.LocaleCurrencyModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.LocaleCurrencyModel_
import io.objectbox.Box

class LocaleCurrencyDao : DataSource<LocaleCurrencyModel>() {
    private val localeCurrencyBox: Box<LocaleCurrencyModel> = WoodoosApplication.getInstance().boxStore.boxFor(com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.LocaleCurrencyModel::class.java)

    /**
     * Returns true on insert, and false when the row with the same key is updated through
     * copyFrom. A null key throws.
     */
    fun save(localeCurrency:LocaleCurrencyModel):Boolean {
        val isCreation: Boolean
        val localeKey = localeCurrency.key!!
        val exist = findByKey(localeKey)

        if (exist == null) {
            localeCurrencyBox.put(localeCurrency)
            isCreation = true
        } else {
            exist.copyFrom(localeCurrency)
            localeCurrencyBox.put(exist)
            isCreation = false
        }

        return isCreation
    }

    fun clear() {
        localeCurrencyBox.removeAll()
    }

    fun findByKey(key:String): LocaleCurrencyModel? {
        val query = localeCurrencyBox.query()
        query.equal(LocaleCurrencyModel_.key, key)
        return query.build().findFirst()
    }

    companion object {
        /**
         * Joins the codes with hyphens, so buildKey("en", "US", "USD") gives "en-US-USD". Callers
         * must build keys the same way for findByKey to match.
         */
        fun buildKey(languageIso: String, countryIso:String, currency:String): String {
            return "$languageIso-$countryIso-$currency"
        }
    }
}
