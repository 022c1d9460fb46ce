/*
 * A periodic task that refreshes an audio controller's remaining time, progress bar and loading
 * state from its player. It reposts itself every second on the controller's handler.
 */
package com.jaltavo.gc.affinity.mgc.android.media

class ProgressUpdater(private val controllerView: AudioOnlyControllerView) : Runnable {
    override fun run() {
        // A missing player or a zero duration only reschedules the task. An IllegalStateException
        // ends the loop, because nothing is reposted after it.
        try {
            controllerView.playerInstance?.let { player ->
                player.takeIf { it.duration != 0 }?.let {
                    val duration = it.duration
                    // With a duration of 120000 and a position of 30000, the remaining time is
                    // 90000 and the progress is 0.25.
                    val timeRemaining = duration - it.currentPosition
                    controllerView.updateRemainingTime(controllerView.getMMSSTimeString(timeRemaining))
                    controllerView.updateProgressBar( (it.currentPosition.toFloat()/it.duration))
                    controllerView.setLoading(it.isPlaying)
                    controllerView.invalidate()
                    controllerView.defaultPlayerHandler.postDelayed(this,1000L)
                } ?: controllerView.defaultPlayerHandler.postDelayed(this, 1000L)
            } ?: controllerView.defaultPlayerHandler.postDelayed(this, 1000L)
        } catch (illegalStateException: IllegalStateException) {
            // ignored.
        }
    }
}
