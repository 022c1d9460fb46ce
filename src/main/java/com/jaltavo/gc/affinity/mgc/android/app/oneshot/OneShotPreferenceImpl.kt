/*
 * Keeps an in-memory set of published one-shot ids and exposes it as LiveData, so ids are lost
 * when the process ends.
 */
package com.jaltavo.gc.affinity.mgc.android.app.oneshot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class OneShotPreferenceImpl private constructor(): OneShotSource {
    // Thread safely lazy holder pattern
    companion object {

        private val sharedInstance: OneShotPreferenceImpl by lazy { OneShotPreferenceImpl() }

        @JvmStatic
        fun getInstance(): OneShotPreferenceImpl = sharedInstance
    }

    private val ids  = HashMap<String, String>()
    private val idsLiveData = MutableLiveData<Map<String,String>>()

    init {
        idsLiveData.setValue(ids)
    }

    override fun publish(id: String) {
        // Publishing an id twice leaves one entry but still notifies observers.
        ids[id] = id
        // LiveData.setValue must run on the main thread, so publish and clear must too.
        idsLiveData.setValue(ids)
    }

    override fun getResults(): LiveData<Map<String, String>> {
        return idsLiveData
    }

    fun clear() {
        ids.clear()
        idsLiveData.setValue(ids)
    }
}
