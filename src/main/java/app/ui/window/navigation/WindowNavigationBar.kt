/*
 * Colors the window's navigation bar and picks its icon tone from the color's luminance. A
 * ColorLuminance value above the threshold sets the light-navigation-bar flag; otherwise that flag
 * is cleared.
 */
package app.ui.window.navigation

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import app.color.ColorLuminance

internal class WindowNavigationBar(private val window: Window,
                                   @ColorInt private val color: Int,
                                   private val luminanceThreshold: Float) {

    fun applyNavigationBarColor() {
        // On versions below Lollipop nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = color

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Starts from the current decor flags, so only the light-navigation-bar bit is touched
            // and all other system UI flags are kept.
            var flags = window.decorView.systemUiVisibility

            // light navigation bar icons only for bright colors
            flags = when {
                // The test is strict. For example, with threshold 0.5, a luminance of 0.8 sets the
                // light flag, while exactly 0.5 clears it.
                ColorLuminance(color).value() > luminanceThreshold -> {
                    flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
                else -> {
                    // inv() builds a mask with every bit set except the light flag, so the and
                    // removes just that bit.
                    flags and (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
                }
            }

            window.decorView.systemUiVisibility = flags;
        }
    }

}
