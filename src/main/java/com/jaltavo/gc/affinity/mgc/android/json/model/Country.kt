/*
 * Holds one country's naming, dialling and number-format data as nullable mutable strings; being a
 * data class, it compares by value across all ten fields.
 */
package com.jaltavo.gc.affinity.mgc.android.json.model

data class Country (
        var name: String? = null,
        var theNative: String? = null,
        var callingCode: String? = null,
        var continent: String? = null,
        var capital: String? = null,
        var currency: String? = null,
        var isoA2: String? = null,
        var languages: String? = null,
        var exampleNumber: String? = null,
        var nationalNumber: String? = null) {

    override fun toString(): String {
        // A null field prints as "null".
        return "$theNative ($callingCode)"
    }

} //: Country()

// End of Country
