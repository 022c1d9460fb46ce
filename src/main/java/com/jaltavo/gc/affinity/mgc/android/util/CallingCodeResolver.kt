/*
 * Sorts the country list, stores it in settings, and picks the country whose ISO code matches the
 * SIM's, saving that country's calling code and ISO as defaults. value() returns that country's
 * national number and ISO code as a pair; each is empty when there is no SIM ISO or no match.
 */
package com.jaltavo.gc.affinity.mgc.android.util

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.app.SettingsPreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.json.model.Country
import com.jaltavo.gc.affinity.mgc.android.json.model.CountryComparator
import java.util.Collections
import common.value.source.ValueProvider

class CallingCodeResolver(val context: Context, val countries: ArrayList<Country>) : ValueProvider<Pair<String, String>> {

    private val settings: SettingsPreferences = WoodoosApplication.getInstance().appServices

    override fun value(): Pair<String, String> {


        var phoneNumber: String = ""
        var defaultCntryIso: String = ""

        try {

            // sort the countries before storing them
            Collections.sort<Country>(countries, CountryComparator())
            settings.setCountryCodeList(countries)

            // Uppercased so it compares with isoA2. A null SIM ISO leaves the stored defaults
            // untouched and returns two empty strings.
            val simCardIso = SimCountryDetector.getCountryIso(context)?.uppercase()
            if (simCardIso != null) {
                countries.firstOrNull { it.isoA2 == simCardIso }?.apply {
                    defaultCntryIso = isoA2 ?: ""
                    phoneNumber = nationalNumber ?: ""
                    settings.setDefaultCallingCode(callingCode)
                    settings.setDefaultCountryIso(defaultCntryIso)
                }
            }
        } catch (ignored: Exception) {
            // Any failure, even in sorting or storing the list, clears the default calling code.
            // Pair values set before the failure are still returned.
            settings.setDefaultCallingCode("")
        }

        return (Pair(phoneNumber, defaultCntryIso))
    }
}
