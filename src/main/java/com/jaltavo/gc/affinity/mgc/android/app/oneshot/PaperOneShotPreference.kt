package com.jaltavo.gc.affinity.mgc.android.app.oneshot

import androidx.lifecycle.LiveData
import androidx.lifecycle.k
import io.paperdb.Paper

class PaperOneShotPreference private constructor() : OneShotSource {

    companion object {
        val INSTANCE: PaperOneShotPreference by lazy { PaperOneShotPreference() }
    }

    private val ids = HashMap<String, String>()
    private val idsLiveData = k<Map<String, String>>()
    private val book = Paper.book("OneShotPreference")

    /**
     * Ids written in earlier runs are loaded from the book into the map, but the LiveData is given
     * the map before the keys are added.
     */
    init {
        idsLiveData.l(ids)
        val keys = book.allKeys
        keys.forEach { key ->
            ids[key] = key
        }
    }

    override fun publish(id: String) {
        ids[id] = id
        idsLiveData.l(ids)
        // The id is written to the book as well, so it survives restarts; there is no clear method
        // here.
        book.write(id, id)
    }

    override fun getResults(): LiveData<Map<String, String>> {
        return idsLiveData
    }
}
