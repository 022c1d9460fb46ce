/*
 * Checks groupWithSeparator: groups of the given size from the left, no trailing separator, a dash
 * kept but a star shown as a space, and empty text left empty.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The grouping that card numbers and pay codes are shown with. */
public class TextFormatterTest {

    @Test
    public void groupsWithoutTrailingSeparatorAndKeepsOnlyDash() {
        assertEquals("1234 5678", TextFormatter.groupWithSeparator("12345678", 4, " "));
        assertEquals("123 456 78", TextFormatter.groupWithSeparator("12345678", 3, "*"));
        assertEquals("1234-5678-9", TextFormatter.groupWithSeparator("123456789", 4, "-"));
        assertEquals("", TextFormatter.groupWithSeparator("", 4, " "));
    }
}
