package com.jaltavo.gc.affinity.mgc.android.util;

import android.app.Activity;
import android.content.Context;

/**
 * Tells whether a context is an activity, and whether that activity can still show windows.
 */
public final class ActivityStateUtils {

    private ActivityStateUtils() {
    }

    public static boolean isActivity(Context context) {
        return context instanceof Activity;
    }

    /**
     * True only for an activity that is neither finishing nor destroyed; any other context is
     * never active.
     */
    public static boolean isActive(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        final Activity activity = (Activity) context;
        // Both checks are needed: an activity can be finishing some time before it is destroyed.
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
