// Stand-in for the dp measure of the personal library com.silverhetch.aura (not served by Maven
// Central; the code named it DP, Dp, DpValue, DpToPx, DpMeasure, DensityPixels and, obfuscated,
// a_2, all now DP): a length in density-independent pixels, given in screen pixels.
package com.silverhetch.aura.view.measures;

import android.content.Context;
import android.util.TypedValue;

public final class DP {

    private final Context context;
    private final float dp;

    public DP(Context context, float dp) {
        this.context = context;
        this.dp = dp;
    }

    public float px() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
