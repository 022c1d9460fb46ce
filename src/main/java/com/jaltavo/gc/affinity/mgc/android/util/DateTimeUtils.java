/*
 * Reformats a date string written in one of the enum patterns into day/month/year display form,
 * returning an empty string for blank or unparseable input.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class DateTimeUtils {

    public enum DateFormat {
        DEFAULT ("yyyy-MM-dd"),
        ISO_8601_BASIC ("yyyyMMdd"),
        /**
         * Same pattern as DEFAULT, so either constant parses the same input.
         */
        ISO_8601_EXTENDED ("yyyy-MM-dd");

        private String format;

        DateFormat(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
    }

    public enum TimeFormat {
        DEFAULT ("HH:mm:ss"),
        ISO_8601_BASIC ("HHmmss"),
        ISO_8601_EXTENDED ("HH:mm:ss");

        private String format;

        TimeFormat(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
    }

    public enum DateTimeFormat {
        DEFAULT ("yyyy-MM-dd HH:mm:ss"),
        ISO_3077 ("yyyyMMddHHmmss"),
        ISO_8601_BASIC ("yyyyMMdd HHmmss"),
        ISO_8601_EXTENDED ("yyyy-MM-dd HH:mm:ss");

        private String format;

        DateTimeFormat(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
    }

    private final static String TAG = DateTimeUtils.class.getSimpleName();

    public static String formatDate(String dateString, DateFormat format) {
        if (StringUtils.isBlank(dateString)) {
            return "";
        }
        if (format == null) {
            format = DateFormat.DEFAULT;
        }

        // Built per call in the default locale and time zone; SimpleDateFormat is lenient by
        // default, so 2021-02-30 rolls over and prints as 02/03/2021.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format.getFormat());
        SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");

        Date dateInput = null;

        try {
            // parse(String) need not use the whole text: 2021-05-06T10:00 under DEFAULT reads only
            // the date and ignores the rest.
            dateInput = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG, "ParseException:", e);
            return "";
        }
        return output.format(dateInput);
    }
}
