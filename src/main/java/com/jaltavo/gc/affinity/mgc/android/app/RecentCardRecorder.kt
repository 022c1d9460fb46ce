/*
 * Adds a card number to the front of the user's stored recent-cards list, the same list
 * LatestCheckCardsProvider reads.
 */
package com.jaltavo.gc.affinity.mgc.android.app

import com.jaltavo.gc.affinity.mgc.android.util.json.StringListParser
import com.jaltavo.gc.affinity.mgc.android.util.json.StringListSerializer

class RecentCardRecorder(private val cardNumber: String) {

    private val userName = WoodoosApplication.getInstance().preferences.getPhoneNumber()

    fun recordCard() {
        val serializedCardNumbers = UserSettingReader(userName, "LatestCheckCards").value()
        val listCardNumbers = StringListParser(serializedCardNumbers).value()
        // A number already in the list is left where it is, not moved to the front.
        if (listCardNumbers.contains(cardNumber)) return
        listCardNumbers.add(0, cardNumber)
        // Only the three most recent card numbers are kept
        val validCardNumbers = listCardNumbers.subList(0, if (listCardNumbers.size <= 3) listCardNumbers.size else 3)
        val newSerializedCardNumbers = StringListSerializer(validCardNumbers).value()
        UserSettingWriter(userName, "LatestCheckCards", newSerializedCardNumbers).save()
    }
}
