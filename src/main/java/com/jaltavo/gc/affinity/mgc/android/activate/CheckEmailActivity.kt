/*
 * Tells the user to check their email, then after three seconds always moves to the main page.
 * While resumed, it listens for a local broadcast listing loaded message sequence numbers and asks
 * for a message sync. If the list held this activation's sequence number, the main page opens on
 * the mailbox for it; otherwise it opens normally.
 */
package com.jaltavo.gc.affinity.mgc.android.activate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler

class CheckEmailActivity : AppCompatActivity() {

    /**
     * Left empty so Back does nothing while the timer runs.
     */
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_inform_page)

        val title = findViewById<TextView>(R.id.informPage_title)
        title.text = getString(R.string.Check_your_email_)

        val subtitle = findViewById<TextView>(R.id.informPage_subtitle)
        subtitle.text = getString(R.string.We_ve_sent_you_an_email_with_the_verification_link__Please_click_on_the_link_within_your_email_to_complete_the_verification_process_)

        val confirmButton = findViewById<Button>(R.id.informPage_confirmButton)
        // No button is shown; leaving the screen depends only on the delayed post.
        confirmButton.visibility = View.GONE

        // The flag is read when the 3000 ms delay ends, so only broadcasts received before then
        // affect which intent is built.
        Handler().postDelayed({
            val intent = if (resultReceived) {
                // A missing sequence extra falls back to an empty string.
                MainPageActivity.createMailboxIntent(this, getIntent().getStringExtra("ARG_SEQ_NUMBER") ?: "")
            } else {
                Intent(this, MainPageActivity::class.java)
            }

            startActivity(intent)
            // Back cannot leave this screen, so it must not stay under the main page.
            finish()
        }, 3000)
    }

    override fun onPause() {
        super.onPause()
        // The receiver is registered only between onResume and onPause; broadcasts sent while
        // paused are missed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE"))
        // Starts a message load right away so the broadcast can arrive before the timer fires.
        SyncScheduler.updateMessagesNow(this)
    }

    companion object {
        fun createIntent(context: Context, seqNumber: String): Intent {
            val intent = Intent(context, CheckEmailActivity::class.java)
            intent.putExtra("ARG_SEQ_NUMBER", seqNumber)
            return intent
        }
    }

    /**
     * Written by the receiver and read by the delayed runnable; both run on the main thread.
     */
    private var resultReceived: Boolean = false

    // Notes whether the loaded messages include this activation's sequence number.
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                // Each broadcast overwrites the flag, so a later broadcast without a match resets
                // it to false.
                resultReceived = if (hasExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SEQUENCE_NUMBER")) {
                    val seqNumbers = getStringArrayListExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SEQUENCE_NUMBER")
                    // Intent has no getIntent method, so this call reads the activity's launch
                    // intent, not the broadcast.
                    val currentSeq = getIntent().getStringExtra("ARG_SEQ_NUMBER") ?: ""
                    seqNumbers.contains(currentSeq)
                } else {
                    false
                }
            }
        }
    }
}
