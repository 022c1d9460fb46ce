// Stand-in for the sp measure of the personal library com.silverhetch.aura (not served by Maven
// Central): a text size in scale-independent pixels, given in screen pixels.
package com.silverhetch.aura.view.measures;

import android.content.Context;
import android.util.TypedValue;

public final class SpMeasure {

    private final Context context;
    private final float sp;

    public SpMeasure(Context context, float sp) {
        this.context = context;
        this.sp = sp;
    }

    public float px() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
