package com.jaltavo.gc.affinity.mgc.android.view.media

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry

/**
 * Presents the entry's image, video and audio URLs as a MediaItem.
 */
class HistoryMedia(private val history: HistoryEntry) : MediaItem {
    override fun imageUrl(): String = history.imageUrl

    /**
     * The order sets priority: a non-empty imageUrl makes it an image even if videoUrl or
     * audioUrl are also set.
     */
    override fun mediaType(): String = if (history.imageUrl.isNotEmpty()) {
        "image"
    } else if (history.videoUrl.isNotEmpty()) {
        "video"
    } else if (history.audioUrl.isNotEmpty()) {
        "audio"
    } else ""

    override fun audioUrl(): String = history.audioUrl

    override fun videoUrl(): String = history.videoUrl

    override fun getUrl(): String = when (mediaType()) {
        "image" -> history.imageUrl
        "video" -> history.videoUrl
        "audio" -> history.audioUrl
        else -> ""
    }
}
