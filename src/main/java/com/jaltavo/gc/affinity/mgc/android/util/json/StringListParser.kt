/*
 * Parses JSON array text into a list with Gson, returning an empty list whenever parsing throws.
 */
package com.jaltavo.gc.affinity.mgc.android.util.json

import common.value.source.ValueProvider
import com.google.gson.Gson

class StringListParser(private val json: String) : ValueProvider<ArrayList<String>> {
    override fun value(): ArrayList<String> {
        return try {
            Gson().fromJson<ArrayList<String>>(json, ArrayList::class.java)
        } catch (e: Exception) {
            arrayListOf()
        }
    }
}
