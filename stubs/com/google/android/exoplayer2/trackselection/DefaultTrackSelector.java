// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer r2.0, not served by Maven Central), written from
// the callers media/player/ExoMediaPlayer and util/MediaPlayerActivity: playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

/** Track choice is left to MediaPlayer. */
public final class DefaultTrackSelector {

    /**
     * Both arguments are ignored here, unlike ExoPlayer.
     */
    public DefaultTrackSelector(Handler eventHandler, AdaptiveVideoTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
