package com.jaltavo.gc.affinity.mgc.android.media

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import java.util.Locale

/**
 * Player controls for an audio clip: a play/pause button, the progress bar and the remaining time.
 * The views are built here, so a layout only needs this view itself. Once the player is prepared,
 * a [ProgressUpdater] refreshes the controls every second until [release].
 */
class AudioOnlyControllerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var playerInstance: MediaPlayer? = null
        private set
    /**
     * Bound to the main looper, so posted updates touch the views on the UI thread.
     */
    val defaultPlayerHandler = Handler(Looper.getMainLooper())

    private val playButton = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_media_play)
        // The button stays off until the player is prepared, because starting an unprepared
        // MediaPlayer throws IllegalStateException.
        isEnabled = false
    }
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = PROGRESS_MAX
    }
    private val remainingTimeView = TextView(context).apply { text = getMMSSTimeString(0) }
    private val progressUpdater = ProgressUpdater(this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(playButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(progressBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(remainingTimeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Takes a player whose preparation has been started; the button works once it is prepared.
     */
    fun setup(player: MediaPlayer) {
        playerInstance = player
        // These listeners only hear events that come after setup. A player whose preparation
        // already finished never enables the button.
        player.setOnPreparedListener {
            playButton.isEnabled = true
            updateRemainingTime(getMMSSTimeString(it.duration))
            defaultPlayerHandler.post(progressUpdater)
        }
        player.setOnCompletionListener {
            setLoading(false)
            updateProgressBar(0f)
            updateRemainingTime(getMMSSTimeString(it.duration))
        }
        playButton.setOnClickListener {
            playerInstance?.let {
                if (it.isPlaying) it.pause() else it.start()
                // The playing state is read after the toggle, so the icon follows what the player
                // actually did.
                setLoading(it.isPlaying)
            }
        }
    }

    fun pause() {
        // isPlaying and pause are only called on a prepared player, which the enabled button shows
        // it is.
        playerInstance?.takeIf { playButton.isEnabled && it.isPlaying }?.pause()
        setLoading(false)
    }

    /**
     * Stops the updates and frees the player; the controls stay but do nothing afterwards.
     */
    fun release() {
        // The updates are stopped before the player is freed, so none runs against a released
        // player.
        defaultPlayerHandler.removeCallbacks(progressUpdater)
        playerInstance?.release()
        // With the player gone, later clicks and pause calls do nothing.
        playerInstance = null
        playButton.isEnabled = false
        setLoading(false)
    }

    fun updateRemainingTime(text: String) {
        remainingTimeView.text = text
    }

    /**
     * fraction is the played part, from 0 to 1.
     */
    fun updateProgressBar(fraction: Float) {
        // With 1000 steps, a fraction of 0.25 gives 250. ProgressBar clamps values outside 0 to
        // max.
        progressBar.progress = (fraction * PROGRESS_MAX).toInt()
    }

    /**
     * Takes the playing state: while playing the button offers pause, otherwise play.
     */
    fun setLoading(playing: Boolean) {
        playButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    /**
     * Milliseconds as "mm:ss".
     */
    fun getMMSSTimeString(millis: Int): String {
        // Integer division drops the leftover milliseconds: 61999 ms is 61 s, shown as "01:01".
        // Minutes do not roll into hours, so 3600000 ms shows "60:00".
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    private companion object {
        const val PROGRESS_MAX = 1000
    }
}
