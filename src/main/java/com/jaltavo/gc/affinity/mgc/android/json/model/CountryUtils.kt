package com.jaltavo.gc.affinity.mgc.android.json.model

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication

import java.util.Collections

import org.apache.commons.lang3.StringUtils

object CountryUtils {

    private fun readAll(): List<Country> {

        val app = WoodoosApplication.getInstance()
        val settingsPreferences = app.appServices

        val countryList = settingsPreferences.countryCodeList
        // Sorts the list returned by the preference in place, so the order of the first match
        // below is by name, then calling code.
        Collections.sort(countryList, CountryComparator())

        return countryList

    } //: readAll()


    /**
     * @param callingCode String
     * @return String
     */
    fun readNationalNumberByCallingCode(callingCode: String): String? {

        val list = readAll()

        // first of all check the exact calling code
        for (country in list) {

            // An exact calling-code match always wins over the looser example-number search that
            // follows.
            if (callingCode == country.callingCode) {

                return country.nationalNumber

            } //: fi calling code

        } //: for country


        // then check the calling code inside example number
        for (country in list) {

            // skip countries without an example number
            if (StringUtils.isNotBlank(country.exampleNumber) && country.exampleNumber!!.contains(callingCode)) {

                return country.nationalNumber

            } //: fi calling code

        } //: for country


        // Null when neither search matches, including when the stored list is empty.
        return null

    } //: readNationalNumberByCallingCode()

} //: CountryUtils
