// Stand-in for com.zendesk.logger.Logger (Zendesk support SDK, not served by Maven Central): the
// switch for the SDK's own logging; the in-memory stand-in logs through android.util.Log when on.
package com.zendesk.logger;

import android.util.Log;

public final class Logger {

    private static volatile boolean loggable;

    private Logger() {}

    public static void setLoggable(boolean loggable) {
        Logger.loggable = loggable;
    }

    /** Used by the stand-in's own classes. */
    public static void d(String tag, String message) {
        if (loggable) {
            Log.d(tag, message);
        }
    }
}
