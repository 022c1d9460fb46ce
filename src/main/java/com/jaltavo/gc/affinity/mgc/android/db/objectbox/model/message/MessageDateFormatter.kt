/*
 * Formats a message timestamp for display, as a clock time when it falls on the same calendar day
 * as a reference time, otherwise as month and day. The reference defaults to the moment the
 * formatter is built.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import common.value.source.ValueProvider
import java.text.SimpleDateFormat
import java.util.Calendar

class MessageDateFormatter(
        private val time: Long,
        private val referenceTime: Long = System.currentTimeMillis())
    : ValueProvider<String> {

    /**
     * Both day-of-year and year must match, since the same day number recurs every year; both
     * calendars use the default time zone.
     */
    private fun isSameDay(): Boolean {
        val referenceCalendar = Calendar.getInstance()
        referenceCalendar.timeInMillis = referenceTime
        val referenceDay = referenceCalendar[Calendar.DAY_OF_YEAR]
        val referenceYear = referenceCalendar[Calendar.YEAR]

        val timeCalendar = Calendar.getInstance()
        timeCalendar.timeInMillis = time
        return referenceDay == timeCalendar[Calendar.DAY_OF_YEAR]
                && referenceYear == timeCalendar[Calendar.YEAR]
    }

    /**
     * For a time of 09:05 on the reference day this gives "09:05"; on any other day it gives an
     * abbreviated month name and two-digit day, in the locale of the app's current configuration.
     */
    override fun value(): String {
        val sdf: SimpleDateFormat = if (isSameDay()) {
            val config = WoodoosApplication.getInstance().resources.configuration
            SimpleDateFormat("HH:mm", config.locale)
        } else {
            val config = WoodoosApplication.getInstance().resources.configuration
            SimpleDateFormat("MMM dd", config.locale)
        }
        return sdf.format(time)
    }
}
