/*
 * Colors the window's status bar on Android M and later. It sets the light-status-bar flag when
 * the color's luminance is above the threshold and clears that flag otherwise.
 */
package app.ui.window.status

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import app.color.ColorLuminance

/**
 * luminanceThreshold defaults to 0.5. A luminance exactly equal to it counts as dark, because the
 * comparison is strict.
 */
class WindowStatusBar(private val window: Window,
                      @ColorInt private val color: Int,
                      private val luminanceThreshold: Float = 0.5f) {

    fun applyStatusBarColor() {
        // Below M nothing is changed. The window flags are set before statusBarColor because the
        // status bar background is only painted while the window draws system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // finally change the color
            window.statusBarColor = color

            // light status bar icons only for bright colors
            window.decorView.systemUiVisibility = when {
                // Each branch reads systemUiVisibility back, so every other flag is kept and only
                // the light-status-bar bit is toggled.
                ColorLuminance(color).value() > luminanceThreshold -> {
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                else -> {
                    window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                }
            }
        }
    }

}
