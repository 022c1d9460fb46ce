/*
 * Plays one media URL into a SimpleExoPlayerView with ExoPlayer and shows a dialog on playback
 * errors. prepare builds the player with adaptive video track selection and a default load
 * control, then binds it to the view. play prepares on demand, builds an extractor media source
 * from the URL and loads it. resume calls play and then starts playback. release stops and frees
 * the player and clears the prepared flag, so a later play builds a new player. The player
 * reference and the prepared flag are the state these methods share.
 */
package com.jaltavo.gc.affinity.mgc.android.media.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;

public class ExoMediaPlayer {

  private final PlayerEventListener listener = new PlayerEventListener();
  private String mediaUrl;
  private SimpleExoPlayerView playerView;
  private SimpleExoPlayer player;
  private Activity activity;
  /**
   * True while player holds a live instance; prepare sets it and release clears it.
   */
  private boolean prepared;

  private ExoMediaPlayer(Activity activity, SimpleExoPlayerView playerView) {
    this.activity = activity;
    this.playerView = playerView;
  }

  public ExoMediaPlayer(Activity a, SimpleExoPlayerView p, String url) {
    this(a, p);
    this.mediaUrl = url;
  }

  public void prepare() {
    // 1. Create a default TrackSelector
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory =
        new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(new Handler(), videoTrackSelectionFactory);

    // 2. Create the player
    DefaultLoadControl loadControl =
        new DefaultLoadControl();
    SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(
        activity,
        trackSelector,
        loadControl);
    this.player = player;
    this.playerView.setPlayer(player);
    this.prepared = true;
  }

  public void play() {
    if (!prepared) {
      prepare();
    }

    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
        activity,
        Util.getUserAgent(activity, activity.getString(R.string.app_name)));

    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
    ExtractorMediaSource mediaSource = new ExtractorMediaSource(
        Uri.parse(mediaUrl),
        dataSourceFactory,
        extractorsFactory,
        null,
        null);

    // The error listener is attached before the source is loaded, so a failure while preparing the
    // source is reported.
    player.addListener(listener);
    player.prepare(mediaSource);
  }

  public void resume() {
    // play builds the player first when there is none yet.
    play();
    // play never sets play-when-ready, so this call is what starts playback.
    player.setPlayWhenReady(true);
  }

  public void release() {
    // A second call finds player null and does nothing.
    if (player != null) {
      player.stop();
      player.release();
      player = null;
      prepared = false;
    }
  }

  private class PlayerEventListener implements ExoPlayer.EventListener {

    @Override
    public void onPlayerError(ExoPlaybackException exc) {
      // Every playback error shows the generic failure message; the other events are ignored.
      DialogUtils.showMessage(activity, true, activity.getString(R.string.Failed));
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

  }
}
