/*
 * Supplies the current user's list of recently checked card numbers, read from their per-user
 * settings and parsed into a list.
 */
package com.jaltavo.gc.affinity.mgc.android.app

import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.util.json.StringListParser

class LatestCheckCardsProvider: ValueProvider<List<String>> {

    /**
     * Captured once at construction.
     */
    private val userName = WoodoosApplication.getInstance().preferences.getPhoneNumber()

    override fun value(): List<String> {
        val serializedCardNumbers = UserSettingReader(userName, "LatestCheckCards").value()
        return StringListParser(serializedCardNumbers).value()
    }
}
