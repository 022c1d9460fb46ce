/*
 * Keeps per-user activation-email state in user settings: the inbox sequence of the sent message
 * and the time it was sent. Saving a sequence also records the current time, which starts the
 * two-day cooldown that isWithinCooldown checks. hasInboxSequence checks that the saved sequence
 * still matches a stored message.
 */
package com.jaltavo.gc.affinity.mgc.android.activate.email

import app.time.UtcTimestamp
import com.jaltavo.gc.affinity.mgc.android.app.UserSettingReader
import com.jaltavo.gc.affinity.mgc.android.app.UserSettingWriter
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao
import java.util.Date

class ActivateEmailState {

    /**
     * Read once when the object is built, so this instance does not see a later change of phone
     * number.
     */
    private val userName = WoodoosApplication.getInstance().preferences.phoneNumber

    /**
     * A missing or non-numeric value gives 0, so the elapsed time is large and no cooldown
     * applies.
     */
    private fun readTriggerTime(): Long =
        try { UserSettingReader(userName, "KEY_ACTIVATE_EMAIL_TRIGGERED_TIME").value().toLong() } catch (_: Exception) { 0L }

    fun hasInboxSequence(): Boolean {
        return MessageDao().findBySeqNumber(getInboxSequence()) != null
    }

    fun isWithinCooldown(): Boolean {
        if (WoodoosApplication.getInstance().preferences.isWhitelisted) return false
        val now = UtcTimestamp(Date().time).value()
        // Two days in milliseconds
        return (now - readTriggerTime()) < 172800000L
    }

    fun getInboxSequence(): String = UserSettingReader(userName, "KEY_ACTIVATE_EMAIL_INBOX_SEQ").value()

    fun saveInboxSequence(seq: String) {
        UserSettingWriter(userName, "KEY_ACTIVATE_EMAIL_INBOX_SEQ", seq).save()
        UserSettingWriter(userName, "KEY_ACTIVATE_EMAIL_TRIGGERED_TIME",
            UtcTimestamp(Date().time).value().toString()).save()
    }
}
