/*
 * Orders countries by name, then by calling code, using plain String ordering.
 */
package com.jaltavo.gc.affinity.mgc.android.json.model

import java.util.Comparator

class CountryComparator : Comparator<Country> {

    override fun compare(country1: Country, country2: Country): Int {

        val countryCompare = country1.name!!.compareTo(country2.name!!)
        // This is computed before the name check, so a null calling code throws even when the
        // names differ.
        val dialogCompare = country1.callingCode!!.compareTo(country2.callingCode!!)

        return if (countryCompare == 0) dialogCompare else countryCompare

    } //: compare()

} //: CountryComparator
