package com.jaltavo.gc.affinity.mgc.android.api

import android.util.Log

/**
 * Logs at debug level; the message is built only when debug logging is on for the tag.
 */
fun debug(tag: String, msg: () -> String) {
    // Tags longer than 23 characters make isLoggable throw on older Android versions.
    if (Log.isLoggable(tag, Log.DEBUG)) {
        Log.d(tag, msg())
    }
}
