/*
 * Adapts a stored message to MediaItem: mediaUrl is shown only through the accessor that matches
 * mediaType, with "festival" counted as video, so at most one of these is non-empty.
 */
package com.jaltavo.gc.affinity.mgc.android.view.media

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel

class MessageMedia(private val message: MessageModel) : MediaItem {
    override fun imageUrl(): String =
        if (message.mediaType == "image") message.mediaUrl ?: "" else ""

    override fun mediaType(): String = message.mediaType ?: ""

    override fun audioUrl(): String =
        if (message.mediaType == "audio") message.mediaUrl ?: "" else ""

    override fun videoUrl(): String =
        if (message.mediaType == "video" || message.mediaType == "festival") message.mediaUrl ?: "" else ""

    /**
     * Unlike the typed accessors, this ignores mediaType.
     */
    override fun getUrl(): String = message.mediaUrl ?: ""
}
