/*
 * Reads the bundled countries JSON from a raw resource with Jackson and returns its countries as a
 * list. If anything fails, it falls back to an empty list.
 */
package com.jaltavo.gc.affinity.mgc.android.country.loader

import android.content.Context
import android.util.Log
import com.fasterxml.jackson.databind.ObjectMapper
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.json.model.Countries
import com.jaltavo.gc.affinity.mgc.android.json.model.Country
import java.io.InputStream

class CountryListLoader(private val context: Context) : Provider<ArrayList<Country>> {

    override fun get(): ArrayList<Country> {

        val countries = ArrayList<Country>()

        var inputStream: InputStream? = null

        try {

            inputStream = context.resources.openRawResource(R.raw.countries)

            // A missing countries field is turned into an exception so it takes the same path as a
            // parse error: logged, with an empty list returned.
            val countryList = ObjectMapper().readValue<Countries>(inputStream, Countries::class.java).countries ?: throw NullPointerException()

            countries.addAll(countryList.toList())



        } catch (e: Exception) {

            Log.e(TAG, "Exception:", e)



        } finally {

            // Close errors are swallowed so they cannot replace the list already built.
            try {

                inputStream?.close()

            } catch (e: Exception) {

            }

        }

        return countries
    }

    companion object {

        private val TAG = "CountryListLoader"
    }

}
