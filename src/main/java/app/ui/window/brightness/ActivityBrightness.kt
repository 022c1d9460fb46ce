package app.ui.window.brightness

import android.app.Activity

/**
 * Adjusts the screen brightness of the given activity's window.
 */
class ActivityBrightness(private val activity: Activity) {

    /**
     * Sets the window brightness. Values above 1 are clamped to 1,
     * negative values restore the default brightness (-1).
     */
    fun setBrightness(brightness: Float) {
        // Values above 1 become 1 and any negative value becomes -1, which the window reads as the
        // default brightness.
        val validBrightness = when {
            brightness > 1 -> 1f
            brightness < 0 -> -1f
            else -> brightness
        }

        val w = activity.window
        val lp = activity.window.attributes.apply { screenBrightness = validBrightness }
        // The attributes must be assigned back to the window, since changing them alone does not
        // apply them.
        w.attributes = lp
    }

}
