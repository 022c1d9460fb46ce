/*
 * Turns the given string list into JSON array text with Gson, the reverse of StringListParser.
 */
package com.jaltavo.gc.affinity.mgc.android.util.json

import common.value.source.ValueProvider
import com.google.gson.Gson

class StringListSerializer(private val items: List<String>) : ValueProvider<String> {
    override fun value(): String {
        return Gson().toJson(items)
    }
}
