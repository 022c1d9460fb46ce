// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer r2.0, not served by Maven Central), written from
// the callers media/player/ExoMediaPlayer and util/MediaPlayerActivity: playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** The media at one URI. */
public final class ExtractorMediaSource {

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        // Only the URI is kept; ExoPlayer loads through the data source and extractor factories
        // and reports to the listener.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
