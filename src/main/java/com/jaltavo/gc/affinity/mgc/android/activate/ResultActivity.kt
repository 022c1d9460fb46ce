/*
 * Shows a success or failure message for three seconds, then leaves on its own, because the back
 * button is disabled. createIntent turns the success flag into a localized title and always
 * requests a return to the main page. buildIntent lets the caller choose that behaviour. When the
 * timer ends, onCreate either clears the task and opens the main page, or only finishes this
 * activity.
 */
package com.jaltavo.gc.affinity.mgc.android.activate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.jaltavo.gc.affinity.mgc.android.MainPageActivity
import com.jaltavo.gc.affinity.mgc.android.id.R
import app.ui.window.navigation.WindowNavigationBar
import app.ui.window.status.WindowStatusBar

class ResultActivity : AppCompatActivity() {

    companion object intentFactory {
        fun createIntent(context: Context, success: Boolean, message: String): Intent {
            val titlePrefix = context.getString(
                if (success) R.string.Success else R.string.Failed
            )
            return buildIntent(context, success, titlePrefix, message, true)
        }

        fun buildIntent(
            context: Context,
            success: Boolean,
            title: String,
            message: String,
            backToMain: Boolean
        ): Intent {
            val intent = Intent(context, ResultActivity::class.java)
            intent.putExtra("ARG_SUCCESS_BOOL", success)
            intent.putExtra("ARG_TITLE", title)
            intent.putExtra("ARG_MESSAGE", message)
            intent.putExtra("ARG_BACK_TO_MAIN", backToMain)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_all_set)

        val extras = intent
        // getBoolean returns false for a missing key, so the default of true applies only when the
        // intent carries no extras at all.
        val success = extras?.extras?.getBoolean("ARG_SUCCESS_BOOL") ?: true

        if (!success) {
            // Only failure swaps the icon; on success the layout's own image stays.
            findViewById<ImageView>(R.id.ivAllSet).setImageResource(R.drawable.ic_close_4)
        }

        findViewById<TextView>(R.id.tvAllSetContent).text =
            intent?.extras?.getString("ARG_MESSAGE")

        // The handler posts to the looper of the thread running onCreate. After 3000 ms it reads
        // ARG_BACK_TO_MAIN, and a missing value means false, which only finishes this screen.
        Handler().postDelayed({
            val additional = intent
            val backAction = additional?.extras?.getBoolean("ARG_BACK_TO_MAIN") ?: false
            if (backAction) {
                finishAffinity()
                val mainIntent = Intent(this, MainPageActivity::class.java)
                // CLEAR_TASK combined with NEW_TASK starts the main page as the only activity in a
                // fresh task.
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(mainIntent)
            } else {
                finish()
            }
        }, 3000)
    }

    /**
     * Left empty so back does nothing; the delayed callback is the only way out.
     */
    override fun onBackPressed() {
        // NO BACK
    }

    override fun onResume() {
        super.onResume()
        WindowStatusBar(
            this.window,
            resources.getColor(R.color.bg_gradient_blue_start),
            0.6f)
            .applyStatusBarColor()
        WindowNavigationBar(
            this.window,
            resources.getColor(R.color.bg_gradient_blue_end),
            0.6f)
            .applyNavigationBarColor()
    }
}
