package com.jaltavo.gc.affinity.mgc.android.app

import b.h.b.a_2
import com.jaltavo.gc.affinity.mgc.android.util.converter.StringListParser

/**
 * Gives the recently checked card numbers for the current phone number, read from that user's
 * settings.
 */
class LatestCheckCardsProvider: a_2<List<String>> {

    private val userName = WoodoosApplication.getInstance().profilePreference.getPhoneNumber()

    override fun value(): List<String> {
        val serializedCardNumbers = UserSettingReader(userName, "LatestCheckCards").value()
        return StringListParser(serializedCardNumbers).value()
    }
}
