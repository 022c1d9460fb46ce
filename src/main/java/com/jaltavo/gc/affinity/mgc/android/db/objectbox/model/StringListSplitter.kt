package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model

import common.value.source.ValueProvider

/**
 * Splits on seperator and trims each piece. Empty parts are kept: "a, ,b" gives ["a", "", "b"],
 * and "" gives [""].
 */
class StringListSplitter(
        private val original: String,
        private val seperator: String = ","
) : ValueProvider<List<String>> {

    override fun value() = original
            .split(seperator)
            .trimming()

    private fun List<String>.trimming() = this.map { it.trim() }
}
