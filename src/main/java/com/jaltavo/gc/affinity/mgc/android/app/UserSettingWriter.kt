/*
 * Writes one string setting into the same per-user Paper book that UserSettingReader reads.
 */
package com.jaltavo.gc.affinity.mgc.android.app

import io.paperdb.Paper

class UserSettingWriter(
        private val userName: String,
        private val key: String,
        private val value: String) {

    fun save() {
        Paper.book("${userName}_settings").write(key, value)
    }
}
