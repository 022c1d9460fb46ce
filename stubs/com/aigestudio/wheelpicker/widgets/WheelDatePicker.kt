// Stand-in for WheelDatePicker of the wheel-picker library com.aigestudio.wheelpicker (not served by Maven
// Central): a year/month/day picker, here the framework DatePicker. Members as DatePickerDialogFragment
// calls them: yearStart and yearEnd bound the years offered, currentDate is the date picked (start of day).
package com.aigestudio.wheelpicker.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date

open class WheelDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DatePicker(context, attrs) {

    /** The first year offered (from 1 January). */
    var yearStart: Int = 1900
        set(year) {
            field = year
            minDate = Calendar.getInstance().apply { clear(); set(year, Calendar.JANUARY, 1) }.timeInMillis
        }

    /** The last year offered (to 31 December). */
    var yearEnd: Int = 2100
        set(year) {
            field = year
            maxDate = Calendar.getInstance().apply { clear(); set(year, Calendar.DECEMBER, 31, 23, 59, 59) }.timeInMillis
        }

    /** The date the picker shows, at midnight in the default time zone. */
    val currentDate: Date
        get() = Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) }.time
}
