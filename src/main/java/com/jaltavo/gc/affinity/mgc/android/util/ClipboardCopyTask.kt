/*
 * Puts the given text on the system clipboard as plain text labelled "code" when value() is
 * called.
 */
package com.jaltavo.gc.affinity.mgc.android.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import common.value.source.ValueProvider

class ClipboardCopyTask(
    private val context: Context,
    private val text: String
) : ValueProvider<Unit> {

    override fun value() = copyToClipboard()


    fun copyToClipboard() {
        // Does nothing if the clipboard service is unavailable.
        ContextCompat.getSystemService(context, ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("code", text))
    }
}
