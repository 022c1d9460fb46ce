/*
 * Builds a view for one MediaItem, picking the branch by the first non-empty URL among imageUrl,
 * videoUrl and audioUrl, in that order. The image and video branches inflate a layout, load a
 * picture into it with Picasso, and open ImageActivity or MediaPlayerActivity with the URL as an
 * extra when tapped. The audio branch takes a MediaPlayer from sources, gives it the URL, starts
 * preparing it and passes it to an AudioOnlyControllerView. With all three empty, the result is a
 * bare View.
 */
package com.jaltavo.gc.affinity.mgc.android.view.media

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.media.AudioOnlyControllerView
import com.jaltavo.gc.affinity.mgc.android.util.ImageActivity
import com.jaltavo.gc.affinity.mgc.android.util.MediaPlayerActivity
import com.squareup.picasso.Picasso

import common.value.source.ValueProvider

/**
 * [View] providing value provider.
 *
 * Generates appropriate [View] from the provided [MediaItem].
 *
 * Specs:
 *  - Inflates type-appropriate [View] with the provided [ViewGroup] as parent
 *  - Type-specific: Sets-up the view with the data provided by the [MediaItem]
 */
class MediaViewProvider(
    private val context: Activity,
    private val item: MediaItem,
    private val parent: ViewGroup,
    private val picasso: Picasso,
    private val sources: ValueProvider<MediaPlayer>,
) : ValueProvider<View> {
    /**
     * Each call inflates a new view, and in the audio case it asks sources for a player again.
     */
    override fun value(): View {
        val inflater = LayoutInflater.from(context)

        // Order decides the case: UrlMedia("a.mp3", "audio") returns the same URL from imageUrl,
        // so it takes the image branch whatever its type.
        return when {
            item.imageUrl().isNotEmpty() -> {
                // With attachToRoot false, parent only supplies layout params, so the caller must
                // add the returned view itself.
                val imageView = inflater.inflate(
                    /* resource = */ R.layout.component_media_image,
                    /* root = */ parent,
                    /* attachToRoot = */ false)

                Picasso.get().load(item.imageUrl()).into(
                    imageView.findViewById<ImageView>(R.id.mediaImage_imageView))

                // The URL is read from item again when the tap happens, not when the view is
                // built.
                imageView.setOnClickListener {
                    val intent = Intent(imageView.context, ImageActivity::class.java).apply {
                        putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.MEDIA_URL", item.imageUrl())
                    }
                    imageView.context.startActivity(intent)
                }

                imageView
            }
            item.videoUrl().isNotEmpty() -> {
                val videoView = inflater.inflate(
                    /* resource = */ R.layout.component_media_video,
                    /* root = */ parent,
                    /* attachToRoot = */ false)

                picasso.load("video_thumbnail:" + item.videoUrl()).into(
                    videoView.findViewById<ImageView>(R.id.mediaVideo_previewImageView))

                videoView.setOnClickListener {
                    val intent = Intent(videoView.context, MediaPlayerActivity::class.java).apply {
                        putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.MEDIA_URL", item.videoUrl())
                    }
                    videoView.context.startActivity(intent)
                }

                videoView
            }
            item.audioUrl().isNotEmpty() -> {
                // The root of component_media_audio must be an AudioOnlyControllerView, or this
                // cast throws ClassCastException.
                val audioView = inflater.inflate(
                    /* resource = */ R.layout.component_media_audio,
                    /* root = */ parent,
                    /* attachToRoot = */ false) as AudioOnlyControllerView

                // prepareAsync returns at once, so setup receives a player that may not be
                // prepared yet.
                val player = sources.value().apply {
                    /* Source */
                    if (item.audioUrl().startsWith("content")) {
                        // URIs starting with "content" go through the Context overload so they are
                        // resolved by a content resolver; anything else is passed as a plain path
                        // or URL.
                        setDataSource(audioView.context, Uri.parse(item.audioUrl()))
                    } else {
                        setDataSource(item.audioUrl())
                    }
                    /* Preparation */
                    prepareAsync()
                }

                audioView.setup(player)

                audioView
            }
            else -> View(context) // empty view
        }
    }
}
