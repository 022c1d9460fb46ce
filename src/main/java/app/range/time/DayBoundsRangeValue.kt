package app.range.time

import common.value.source.ValueProvider
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

internal class DayBoundsRangeValue(private val timeZone: TimeZone,
                                   private val range: ValueProvider<Pair<Long, Long>>) : ValueProvider<Pair<Long, Long>> {

    override fun value(): Pair<Long, Long> {
        val pair = range.value()

        val c0 = Calendar.getInstance(timeZone)
        c0.time = Date(pair.first)
        // The start is moved to 23:59:59 of its own day and the end to 00:00:00 of its own day, in
        // the given time zone. Milliseconds are left unchanged.
        c0.set(Calendar.HOUR_OF_DAY, 23)
        c0.set(Calendar.MINUTE, 59)
        c0.set(Calendar.SECOND, 59)
        val rangeStart = c0.timeInMillis

        val c1 = Calendar.getInstance(timeZone)
        c1.time = Date(pair.second)
        c1.set(Calendar.HOUR_OF_DAY, 0)
        c1.set(Calendar.MINUTE, 0)
        c1.set(Calendar.SECOND, 0)
        val rangeEnd = c1.timeInMillis

        return Pair(rangeStart, rangeEnd)
    }
}
