package com.jaltavo.gc.affinity.mgc.android.view.screen

import org.apache.commons.lang3.StringUtils

object FileNameParser {
    /**
     * Returns everything after the last slash, the whole string when there is none, and null for
     * a null or blank path.
     */
    fun extractFileName(path: String?): String? {
        return if (StringUtils.isNotBlank(path)) {
            val startIndex = path!!.lastIndexOf("/") + 1
            path.substring(startIndex)
        } else {
            null
        }
    }
}
