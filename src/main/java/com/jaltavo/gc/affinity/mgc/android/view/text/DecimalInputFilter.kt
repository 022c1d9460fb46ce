package com.jaltavo.gc.affinity.mgc.android.view.text

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit whose result has more than one decimal separator, more than
 * maxIntegerDigits digits before it or more than maxFractionDigits digits after it. Only digits
 * are counted, so grouping separators in formatted text pass.
 */
class DecimalInputFilter(
    private val maxIntegerDigits: Int,
    private val maxFractionDigits: Int,
    private val decimalSeparator: Char
) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The filter runs before the edit lands, so the text the edit would leave is built here
        // and checked whole, not just the inserted part.
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        val parts = result.split(decimalSeparator)
        if (parts.size > 2) return ""
        val integerDigits = parts[0].count { it.isDigit() }
        val fractionDigits = if (parts.size == 2) parts[1].count { it.isDigit() } else 0
        // "" drops the edit and null keeps it as typed. With maxFractionDigits 2, typing "5" after
        // "12.34" gives 3 fraction digits and is refused.
        return if (integerDigits > maxIntegerDigits || fractionDigits > maxFractionDigits) "" else null
    }
}
