package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import androidx.core.os.ConfigurationCompat;

/**
 * Turns a typed phone number with its calling code (such as "+62 812-3456-7890") into the E.164
 * form ("+6281234567890").
 */
public final class PhoneNumberFormatter {

    private PhoneNumberFormatter() {
    }

    /**
     * Returns null when the number is not a valid phone number. A number without a leading "+" is
     * read as starting with its calling code; the context's country is only the fallback region.
     */
    public static String format(Context context, String number) {
        // Spaces and dashes are dropped and "+" is kept: "+62 812-3456-7890" becomes
        // "+6281234567890". Null input gives null.
        String digits = PhoneNumberUtils.stripSeparators(number);
        if (digits == null || digits.isEmpty()) {
            return null;
        }
        if (!digits.startsWith("+")) {
            // "62 812-3456-7890" becomes "+6281234567890" as well.
            digits = "+" + digits;
        }
        final String region = ConfigurationCompat.getLocales(context.getResources().getConfiguration())
                .get(0).getCountry();
        // Returns null when the number cannot be parsed or is not valid.
        return PhoneNumberUtils.formatNumberToE164(digits, region);
    }
}
