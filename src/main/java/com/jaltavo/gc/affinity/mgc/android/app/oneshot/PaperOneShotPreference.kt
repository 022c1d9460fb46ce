/*
 * Works like an in-memory one-shot id set, but every published id is also written to the
 * "OneShotPreference" Paper book and reloaded when the singleton is first created, so ids survive
 * restarts.
 */
package com.jaltavo.gc.affinity.mgc.android.app.oneshot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.paperdb.Paper

class PaperOneShotPreference private constructor() : OneShotSource {

    companion object {
        private val INSTANCE: PaperOneShotPreference by lazy { PaperOneShotPreference() }

        @JvmStatic
        fun getInstance(): PaperOneShotPreference = INSTANCE
    }

    private val ids = HashMap<String, String>()
    private val idsLiveData = MutableLiveData<Map<String, String>>()
    private val book = Paper.book("OneShotPreference")

    init {
        // Set before the keys load, but it is the same map, so the loaded ids are in the value.
        idsLiveData.setValue(ids)
        val keys = book.allKeys
        keys.forEach { key ->
            ids[key] = key
        }
    }

    override fun publish(id: String) {
        ids[id] = id
        idsLiveData.setValue(ids)
        book.write(id, id)
    }

    override fun getResults(): LiveData<Map<String, String>> {
        return idsLiveData
    }
}
