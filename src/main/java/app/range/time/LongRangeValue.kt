/*
 * Scans the provided numbers once and returns the pair (max, min). For example, [3, 9, 1] gives
 * (9, 1). An empty iterable gives (Long.MIN_VALUE, Long.MAX_VALUE).
 */
package app.range.time

import common.value.source.ValueProvider

internal class LongRangeValue(
        private val numbers: ValueProvider<Iterable<Long>>) : ValueProvider<Pair<Long, Long>> {

    override fun value(): Pair<Long, Long> {
        var max = Long.MIN_VALUE
        var min = Long.MAX_VALUE
        numbers.value().forEach { if (max < it) max = it; if (min > it) min = it }
        return Pair(max, min)
    }
}
