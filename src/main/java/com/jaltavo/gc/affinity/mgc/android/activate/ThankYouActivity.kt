/*
 * Shows the closing screen of the registration flow when the activation response needs no further
 * step from the user. The generic inform-page layout gets its button label, title and subtitle
 * filled in code. Back is ignored, so the confirm button, which clears the task and opens the main
 * page, is the only exit.
 */
package com.jaltavo.gc.affinity.mgc.android.activate

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.jaltavo.gc.affinity.mgc.android.MainPageActivity
import com.jaltavo.gc.affinity.mgc.android.id.R
import app.ui.window.navigation.WindowNavigationBar
import app.ui.window.status.WindowStatusBar

class ThankYouActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_inform_page)

        // The layout is shared, so the label and the click action are both assigned here.
        val confirmButton = findViewById<Button>(R.id.informPage_confirmButton)
        confirmButton.text = getString(R.string.Got_it)
        confirmButton.setOnClickListener {
            // finishAffinity clears the activities below this one in the task before the main page
            // starts, so none of the registration screens remain reachable.
            finishAffinity()
            startActivity(Intent(this, MainPageActivity::class.java))
        }

        val titleText = findViewById<TextView>(R.id.informPage_title)
        titleText.text = getString(R.string.Thank_you_)

        val subtitleText = findViewById<TextView>(R.id.informPage_subtitle)
        subtitleText.text = getString(R.string.We_will_get_in_touch_with_your_company_and_notify_you_when_your_account_is_activated_)
    }

    /**
     * Left empty, so pressing back cannot return to the registration form.
     */
    override fun onBackPressed() {
        // NO BACK
    }

    /**
     * The bar colours match those used by the other registration screens and are reapplied on each
     * resume.
     */
    override fun onResume() {
        super.onResume()
        WindowStatusBar(
            this.window!!,
            resources.getColor(R.color.bg_gradient_blue_start),
            0.6f)
            .applyStatusBarColor()
        WindowNavigationBar(
            this.window!!,
            resources.getColor(R.color.bg_gradient_blue_end),
            0.6f)
            .applyNavigationBarColor()
    }
}
