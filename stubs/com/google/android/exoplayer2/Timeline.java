// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer r2.0, not served by Maven Central), written from
// the callers media/player/ExoMediaPlayer and util/MediaPlayerActivity: playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

/** The media's timeline, handed to the listeners when it changes (they read none of its members). */
public class Timeline {
}
