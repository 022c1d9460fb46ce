package com.jaltavo.gc.affinity.mgc.android.payment.api;

/**
 * Holds a fixed one-letter log tag.
 */
public final class ReleaseLog {
    private static final String TAG;

    static {
        TAG = "ReleaseLog";
    }

    /**
     * Does nothing.
     */
    public static void release() {
    }
}
