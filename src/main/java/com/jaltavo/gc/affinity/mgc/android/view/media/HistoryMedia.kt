package com.jaltavo.gc.affinity.mgc.android.view.media

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry

/**
 * The entry's fields are reused as media URLs: transactionId as image, status as video, reference
 * as audio.
 */
class HistoryMedia(private val history: HistoryEntry) : MediaItem {
    override fun imageUrl(): String = history.transactionId

    /**
     * The order sets priority: a non-empty transactionId makes it an image even if status or
     * reference are also set.
     */
    override fun mediaType(): String = if (history.transactionId.isNotEmpty()) {
        "image"
    } else if (history.status.isNotEmpty()) {
        "video"
    } else if (history.reference.isNotEmpty()) {
        "audio"
    } else ""

    override fun audioUrl(): String = history.reference

    override fun videoUrl(): String = history.status

    override fun getUrl(): String = when (mediaType()) {
        "image" -> history.transactionId
        "video" -> history.status
        "audio" -> history.reference
        else -> ""
    }
}
