/*
 * Returns the same URL from every accessor and reports the given type without checking it.
 */
package com.jaltavo.gc.affinity.mgc.android.view.media

class UrlMedia(
    private val url: String,
    private val type: String
) : MediaItem {
    override fun imageUrl(): String = url

    override fun mediaType(): String = type

    override fun audioUrl(): String = url

    override fun videoUrl(): String = url

    override fun getUrl(): String = url
}
