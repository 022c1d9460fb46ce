package com.jaltavo.gc.affinity.mgc.android.view.screen;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import app.ui.window.brightness.ActivityBrightness;

/**
 * Screen measures and window brightness.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        // At density 2.625, 16 dp is 42 px; at 1.5, 10 dp is 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Full brightness for the activity's window, such as while a barcode is shown.
     */
    public static void setFullBrightness(Activity activity) {
        // 1f is the top of the 0 to 1 brightness range.
        new ActivityBrightness(activity).setBrightness(1f);
    }

    /**
     * Back to the user's brightness setting.
     */
    public static void restoreBrightness(Activity activity) {
        new ActivityBrightness(activity).setBrightness(-1f);
    }
}
