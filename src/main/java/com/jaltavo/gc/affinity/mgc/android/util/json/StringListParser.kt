package com.jaltavo.gc.affinity.mgc.android.util.json

import b.h.b.a_2
import com.google.gson.Gson

class StringListParser(private val json: String) : a_2<ArrayList<String>> {
    override fun value(): ArrayList<String> {
        // Any parse failure yields an empty list instead of an exception.
        return try {
            Gson().fromJson<ArrayList<String>>(json, ArrayList::class.java)
        } catch (e: Exception) {
            arrayListOf()
        }
    }
}
