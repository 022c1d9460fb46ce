/*
 * Maps a media type string to its icon for the import result sheet. "audio", "image" and "video"
 * each get their own drawable, and any other string, including an empty one, falls back to an
 * opened gift icon, resolved anew on each value() call.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account.importcard

import android.content.Context
import android.graphics.drawable.Drawable
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.id.R

class MediaTypeDrawable(
    private val context: Context,
    private val mediaType: String
) : ValueProvider<Drawable> {

    override fun value(): Drawable {
        return when (mediaType) {
            "audio" -> context.resources.getDrawable(R.drawable.ic_media_audio_svg)
            "image" -> context.resources.getDrawable(R.drawable.ic_media_image_svg)
            "video" -> context.resources.getDrawable(R.drawable.ic_media_video_svg)
            else -> context.resources.getDrawable(R.drawable.ic_opened_gift)
        }
    }
}
