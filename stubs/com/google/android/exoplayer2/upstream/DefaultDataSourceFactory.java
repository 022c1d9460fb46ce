// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer r2.0, not served by Maven Central), written from
// the callers media/player/ExoMediaPlayer and util/MediaPlayerActivity: playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** MediaPlayer reads files, content and http(s) URIs itself. */
public final class DefaultDataSourceFactory {

    /**
     * Both arguments are ignored here, including the user agent.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
