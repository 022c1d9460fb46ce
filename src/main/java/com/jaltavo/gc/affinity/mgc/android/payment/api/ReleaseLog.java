package com.jaltavo.gc.affinity.mgc.android.payment.api;

/**
 * Holds a fixed one-letter tag used as the log prefix.
 */
public final class ReleaseLog {
    private static final String TAG;

    static {
        TAG = "a";
    }

    /**
     * Builds the message only; nothing is written anywhere.
     */
    public static void release() {
        String log = TAG + " released";
    }
}
