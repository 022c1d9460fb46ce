/*
 * Sorts one URI by its MIME type prefix and exposes the URI only through the matching accessor,
 * while getUrl returns it in every case.
 */
package com.jaltavo.gc.affinity.mgc.android.view.media

import android.content.Context
import app.cache.mime.MimeTypeValue

/**
 * MIME type ready [MediaItem].
 *
 * Pretty much same as [UrlMedia] but with awareness of its MIME type
 */
class MimeTypeReadyMedia(
    private val context: Context,
    private val uri: String
) : MediaItem {
    /**
     * Looked up on first use and reused after that. For "application/pdf", every accessor except
     * getUrl returns "".
     */
    private val mimeType by lazy { MimeTypeValue(context, uri).value() }

    override fun imageUrl(): String = when {
        mimeType.startsWith("image") -> uri
        else -> ""
    }

    override fun mediaType(): String = when {
        mimeType.startsWith("audio") -> "audio"
        mimeType.startsWith("video") -> "video"
        mimeType.startsWith("image") -> "image"
        else -> ""
    }

    override fun audioUrl(): String = when {
        mimeType.startsWith("audio") -> uri
        else -> ""
    }

    override fun videoUrl(): String = when {
        mimeType.startsWith("video") -> uri
        else -> ""
    }

    override fun getUrl(): String = uri
}
