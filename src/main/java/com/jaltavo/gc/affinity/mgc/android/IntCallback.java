/*
 * Declares a callback that receives a new integer index through onIndexChanged.
 */
package com.jaltavo.gc.affinity.mgc.android;

public interface IntCallback {
    void onIndexChanged(int index);
}
