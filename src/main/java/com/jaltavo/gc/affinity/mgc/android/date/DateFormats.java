/*
 * Holds one shared SimpleDateFormat for compact yyyyMMdd dates with no separators.
 */
package com.jaltavo.gc.affinity.mgc.android.date;

import java.text.SimpleDateFormat;

/**
 * Collection of date formats.
 */
public class DateFormats {

    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

}
