// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer r2.0, not served by Maven Central), written from
// the callers media/player/ExoMediaPlayer and util/MediaPlayerActivity: playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** The surface the player draws its video on. */
public class SimpleExoPlayerView extends FrameLayout {

    private final SurfaceView surfaceView;

    public SimpleExoPlayerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        // A null player throws here, unlike ExoPlayer's view, which accepts null.
        player.setVideoSurfaceHolder(surfaceView.getHolder());
    }
}
