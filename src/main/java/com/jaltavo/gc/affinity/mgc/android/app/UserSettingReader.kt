/*
 * Reads one string setting from a Paper book named after the user; a missing key yields an empty
 * string.
 */
package com.jaltavo.gc.affinity.mgc.android.app

import common.value.source.ValueProvider
import io.paperdb.Paper

class UserSettingReader(
        private val userName: String,
        private val key: String) : ValueProvider<String> {

    override fun value(): String {
        return Paper.book("${userName}_settings").read<String>(key) ?: ""
    }
}
