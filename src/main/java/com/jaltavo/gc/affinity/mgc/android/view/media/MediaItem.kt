package com.jaltavo.gc.affinity.mgc.android.view.media

/**
 * One attached media file, as [MediaViewProvider] shows it: the URL of its kind is non-empty.
 */
interface MediaItem {
    fun imageUrl(): String

    /**
     * "image", "video", "audio", or "" when unknown.
     */
    fun mediaType(): String

    /**
     * Only the URL matching mediaType is promised non-empty; the others may be empty.
     */
    fun audioUrl(): String

    fun videoUrl(): String

    fun getUrl(): String
}
