package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model

import common.value.source.ValueProvider

/**
 * Splits on separator and trims each piece. Empty parts are kept: "a, ,b" gives ["a", "", "b"],
 * and "" gives [""].
 */
class StringListSplitter(
        private val original: String,
        private val separator: String = ","
) : ValueProvider<List<String>> {

    override fun value() = original
            .split(separator)
            .trimming()

    private fun List<String>.trimming() = this.map { it.trim() }
}
