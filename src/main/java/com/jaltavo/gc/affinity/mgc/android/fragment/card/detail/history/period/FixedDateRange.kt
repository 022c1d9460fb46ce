/*
 * Holds a time range with a preset title; toString returns that title, so printing the range shows
 * its name.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.period

/**
 * 带固定名称的时间区间
 */
class FixedDateRange(
    private val displayName: String,
    private val start: Long,
    private val end: Long
) : TimingInfo {
    override fun getTitle() = displayName

    override fun getEndTime() = end

    override fun getStartTime() = start

    override fun toString() = title

}
