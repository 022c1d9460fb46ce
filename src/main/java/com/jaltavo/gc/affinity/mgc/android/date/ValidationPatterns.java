package com.jaltavo.gc.affinity.mgc.android.date;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Patterns that user input is checked against.
 */
public final class ValidationPatterns {

    /**
     * A pattern checks only the form of an address, not whether the mailbox exists.
     */
    public static final Pattern EMAIL = Patterns.EMAIL_ADDRESS;

    private ValidationPatterns() {
    }
}
