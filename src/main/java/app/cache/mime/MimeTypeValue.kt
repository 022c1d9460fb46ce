/*
 * Resolves a MIME type for a URL string. A string starting with "content" is asked of the content
 * resolver; any other string is mapped through its lowercased file extension. An unknown type
 * yields an empty string.
 */
package app.cache.mime

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import common.value.source.ValueProvider

internal class MimeTypeValue(private val context: Context, private val url: String) : ValueProvider<String> {

    override fun value(): String {
        return if (url.startsWith("content")) {
            context.contentResolver.getType(Uri.parse(url)) ?: ""
        } else {
            val fileExtension_lower = MimeTypeMap.getFileExtensionFromUrl(url).lowercase()
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension_lower) ?: ""
        }
    }
}
