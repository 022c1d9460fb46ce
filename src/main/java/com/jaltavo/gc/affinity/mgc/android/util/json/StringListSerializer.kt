package com.jaltavo.gc.affinity.mgc.android.util.json

import b.h.b.a_2
import com.google.gson.Gson

/**
 * Gives the list as JSON array text, e.g. ["a","b"].
 */
class StringListSerializer(private val items: List<String>) : a_2<String> {
    override fun value(): String {
        return Gson().toJson(items)
    }
}
