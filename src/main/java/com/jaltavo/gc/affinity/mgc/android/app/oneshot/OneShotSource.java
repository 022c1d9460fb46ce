/*
 * Supplies a LiveData map of string results and a way to publish a key.
 */
package com.jaltavo.gc.affinity.mgc.android.app.oneshot;

import androidx.lifecycle.LiveData;

import java.util.Map;

public interface OneShotSource {
    LiveData<Map<String, String>> getResults();

    void publish(String key);

}
