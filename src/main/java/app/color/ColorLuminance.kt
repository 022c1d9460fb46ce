package app.color

import android.graphics.Color
import androidx.annotation.ColorInt
import common.value.source.ValueProvider

/**
 * Relative luminance of a colour, 0 (black) to 1 (white), from its linearised sRGB channels
 * (alpha is ignored).
 */
class ColorLuminance(@ColorInt private val color: Int) : ValueProvider<Float> {

    override fun value(): Float {
        // The three weights sum to 1, so white gives exactly 1 and black 0.
        return (0.2126 * linear(Color.red(color)) +
                0.7152 * linear(Color.green(color)) +
                0.0722 * linear(Color.blue(color))).toFloat()
    }

    private fun linear(channel: Int): Double {
        val c = channel / 255.0
        // Linear segment below 0.03928, power curve above; e.g. channel 128 gives c ≈ 0.502, about
        // 0.216 once linearised.
        return if (c <= 0.03928) c / 12.92 else Math.pow((c + 0.055) / 1.055, 2.4)
    }
}
