package app.range.time

import common.value.source.ValueProvider
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

internal class DayBoundsRangeValue(private val timeZone: TimeZone,
                                   private val range: ValueProvider<Pair<Long, Long>>) : ValueProvider<Pair<Long, Long>> {

    override fun value(): Pair<Long, Long> {
        val pair = range.value()

        val endDay = Calendar.getInstance(timeZone)
        endDay.time = Date(pair.first)
        // The end (first) is moved to 23:59:59 of its own day and the start (second) to 00:00:00 of
        // its own day, in the given time zone. Milliseconds are left unchanged.
        endDay.set(Calendar.HOUR_OF_DAY, 23)
        endDay.set(Calendar.MINUTE, 59)
        endDay.set(Calendar.SECOND, 59)
        val rangeEnd = endDay.timeInMillis

        val startDay = Calendar.getInstance(timeZone)
        startDay.time = Date(pair.second)
        startDay.set(Calendar.HOUR_OF_DAY, 0)
        startDay.set(Calendar.MINUTE, 0)
        startDay.set(Calendar.SECOND, 0)
        val rangeStart = startDay.timeInMillis

        return Pair(rangeEnd, rangeStart)
    }
}
