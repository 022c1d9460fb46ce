// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer r2.0, not served by Maven Central), written from
// the callers media/player/ExoMediaPlayer and util/MediaPlayerActivity: playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One MediaPlayer: prepare() loads the source, playback starts once it is ready and play is wanted. */
public final class SimpleExoPlayer {

    private final Context context;
    private final List<ExoPlayer.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private boolean ready;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Unlike ExoPlayer, which reports a change of playWhenReady to its listeners through
     * onPlayerStateChanged, this stub tells the listeners nothing and only starts or pauses a
     * MediaPlayer that is already prepared.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && ready) {
            if (playWhenReady) mediaPlayer.start(); else mediaPlayer.pause();
        }
    }

    /** Where the video is drawn (SimpleExoPlayerView's surface). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    public void prepare(ExtractorMediaSource source) {
        stop();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        ready = false;
        player.setOnPreparedListener(mp -> {
            ready = true;
            for (ExoPlayer.EventListener l : listeners) {
                l.onLoadingChanged(false);
                l.onTimelineChanged(new Timeline(), null);
                l.onPlayerStateChanged(playWhenReady, ExoPlayer.STATE_READY);
            }
            if (playWhenReady) mp.start();
        });
        player.setOnCompletionListener(mp -> {
            for (ExoPlayer.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, ExoPlayer.STATE_ENDED);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + "/" + extra);
            return true;
        });
        try {
            player.setDataSource(context, source.getUri());
            if (surfaceHolder != null) player.setDisplay(surfaceHolder);
            for (ExoPlayer.EventListener l : listeners) l.onLoadingChanged(true);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    private void fail(String message) {
        for (ExoPlayer.EventListener l : listeners) l.onPlayerError(new ExoPlaybackException(message));
    }

    /**
     * Unlike ExoPlayer, which moves to the idle state and tells its listeners, this stub resets
     * the MediaPlayer without any callback.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            ready = false;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ready = false;
    }
}
