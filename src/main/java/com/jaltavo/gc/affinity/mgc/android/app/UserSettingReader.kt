package com.jaltavo.gc.affinity.mgc.android.app

import b.h.b.a_2
import io.paperdb.Paper

class UserSettingReader(
        private val userName: String,
        private val key: String) : a_2<String> {

    override fun value(): String {
        // A missing key gives an empty string, never null.
        return Paper.book("${userName}_settings").read<String>(key) ?: ""
    }
}
