/*
 * Holds a time range whose title is both ends formatted by the given DateFormat and joined with
 * "~", start first.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.period

import java.text.DateFormat

/**
 * 本地格式化日期显示
 */
class FormattedDateRange(
    private val dateFormat: DateFormat,
    private val start: Long,
    private val end: Long
) :
    TimingInfo {
    override fun getTitle() = dateFormat.format(start) + "~" + dateFormat.format(end)

    override fun getEndTime() = end

    override fun getStartTime() = start
}
