/*
 * Returns the given drawable with a color tint applied.
 */
package app.ui.drawable

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import common.value.source.ValueProvider

class TintedDrawableValue(private val drawable: Drawable,
                          @ColorInt private val color: Int) : ValueProvider<Drawable> {

    override fun value(): Drawable {
        // mutate() gives the wrapper its own state, so the tint does not leak to other drawables
        // that share the same resource state.
        return DrawableCompat.wrap(drawable).mutate().also { DrawableCompat.setTint(it, color) }
    }
}
