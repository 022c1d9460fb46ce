/*
 * Full-screen activity that plays the media URL from its intent extra with an ExoMediaPlayer
 * inside a SimpleExoPlayerView. It prepares and resumes the player during onCreate and releases it
 * in onDestroy.
 */
package com.jaltavo.gc.affinity.mgc.android.util

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.jaltavo.gc.affinity.mgc.android.media.player.ExoMediaPlayer

class MediaPlayerActivity : AppCompatActivity() {

    private lateinit var playerRef: ExoMediaPlayer

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // KitKat and later get sticky immersive mode, which also hides the navigation bar; older
        // versions only hide the status bar and lay out full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        } else {

            val decorView = window.decorView

            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        }


        val exoPlayerView = SimpleExoPlayerView(this)

        exoPlayerView.setBackgroundColor(Color.BLACK)

        exoPlayerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Null when the extra is absent; the value is passed to the player as is.
        val mediaUrl = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.MEDIA_URL")

        playerRef = ExoMediaPlayer(this, exoPlayerView, mediaUrl)

        playerRef.prepare()

        playerRef.resume()

        setContentView(exoPlayerView)
    }

    override fun onDestroy() {

        super.onDestroy()

        // Releases the player created in onCreate so it holds no playback resources once the
        // activity is gone.
        playerRef.release()
    }

}
