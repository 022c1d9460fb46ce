// Stand-in for WheelPicker of the wheel-picker library com.aigestudio.wheelpicker (not served by Maven
// Central): a one-column wheel over a list of items, here a framework NumberPicker showing each item's text.
// Members as ItemPickerDialogFragment calls them: setData, selectedItemPosition, currentItemPosition.
package com.aigestudio.wheelpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * Both positions read one value here, while the library's current position moves as the wheel
 * scrolls.
 */
open class WheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    /** The items shown on the wheel, by their toString(); the first one is selected. */
    fun setData(data: List<*>) {
        val texts = data.map { it.toString() }.toTypedArray()
        displayedValues = null
        minValue = 0
        maxValue = (texts.size - 1).coerceAtLeast(0)
        displayedValues = if (texts.isEmpty()) arrayOf("") else texts
        wrapSelectorWheel = false
        value = 0
    }

    /** The position the wheel is turned to. */
    var selectedItemPosition: Int
        get() = value
        set(position) {
            value = position
        }

    /** The position under the wheel's indicator now. */
    val currentItemPosition: Int
        get() = value
}
