/*
 * Returns the epoch-millisecond value it was built with, read back from a Calendar. Changing a
 * Calendar's time zone keeps its instant, so the number comes back as given.
 */
package app.time

import common.value.source.ValueProvider
import java.util.Calendar
import java.util.TimeZone

class UtcTimestamp(
    private val timestampMillis: Long
): ValueProvider<Long> {

    override fun value(): Long {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.timeInMillis = timestampMillis
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        return calendar.timeInMillis
    }
}
