/*
 * Parses a displayed amount string into a BigDecimal with two decimal places. It first tries the
 * locale's number format; if that throws, it reads the string as plain BigDecimal notation, and it
 * returns zero when both fail.
 */
package com.jaltavo.gc.affinity.mgc.android.util.format

import common.value.source.ValueProvider
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

class LocalizedBigDecimal(private val displayLocale: ValueProvider<Locale?>, private val value: String) : ValueProvider<BigDecimal> {
    override fun value(): BigDecimal {
        return try {
            val format = DecimalFormat.getInstance(displayLocale.value()) as DecimalFormat
            format.minimumFractionDigits = 0
            format.maximumFractionDigits = 2
            format.roundingMode = RoundingMode.HALF_UP
            
            var cleanValue = value
            
            // Strip the locale's grouping separators before parsing.
            val decimalFormatSymbols = format.decimalFormatSymbols
            // For example, with a comma grouping separator, "1,234.5" becomes "1234.5" and ends as
            // 1234.50.
            cleanValue = cleanValue.replace(decimalFormatSymbols.groupingSeparator.toString(), "")
            
            BigDecimal(format.parse(cleanValue).toDouble())
            
            // Round to two decimal places
            .setScale(2, RoundingMode.HALF_UP)
        } catch (e: Exception) {
            try {
                // Fallback for a failed locale parse; it accepts plain forms such as "12.345",
                // which gives 12.35 by HALF_UP.
                return BigDecimal(value).setScale(2, RoundingMode.HALF_UP)
            } catch (ignored: Exception) {
                return BigDecimal.ZERO
            }
        }
    }
}
