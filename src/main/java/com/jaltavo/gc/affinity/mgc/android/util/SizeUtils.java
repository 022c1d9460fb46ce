/*
 * Converts a byte count into bytes, kilobytes, megabytes or gigabytes and formats it with the
 * unit's short name. Each Unit constant stores the byte count of the next unit up, with BYTE
 * holding 1024, so convert reaches each unit through the helper named one step below it.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import java.text.DecimalFormat;

public final class SizeUtils {

    /**
     * Up to three decimals, no grouping and no trailing zeros; shared by every call that passes no
     * format of its own.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.###");

    public static double toMegabytes(long bytes) {
        return ((double) bytes) / ((double) Unit.MEGABYTE.getNumBytes());
    }

    public static double toBytes(long bytes) {
        return ((double) bytes) / ((double) Unit.BYTE.getNumBytes());
    }

    public static double toKilobytes(long bytes) {
        return ((double) bytes) / ((double) Unit.KILOBYTE.getNumBytes());
    }

    public static String formatSize(long bytes, Unit unit) {
        return formatSizeWithFormat(bytes, unit, null);
    }

    /**
     * unit must not be null here, since the switch rejects null; convert alone accepts it.
     */
    public static String formatSizeWithFormat(long bytes, Unit unit, DecimalFormat decimalFormat) {
        if (decimalFormat == null) {
            decimalFormat = SizeUtils.decimalFormat;
        }
        String metric = "";
        switch (unit) {
            case BYTE:
                // The suffix comes from Unit.toString, which returns the short name, for example
                // B.
                metric = decimalFormat.format(convert(bytes, unit)) + " " + Unit.BYTE;
                break;
            case KILOBYTE:
                metric = decimalFormat.format(convert(bytes, unit)) + " " + Unit.KILOBYTE;
                break;
            case MEGABYTE:
                metric = decimalFormat.format(convert(bytes, unit)) + " " + Unit.MEGABYTE;
                break;
            case GIGABYTE:
                metric = decimalFormat.format(convert(bytes, unit)) + " " + Unit.GIGABYTE;
                break;
            default:
                metric = decimalFormat.format(convert(bytes, unit)) + " " + Unit.BYTE;
                break;
        }
        return metric;
    }

    public static double convert(long bytes, Unit unit) {
        if (unit == null) {
            return bytes;
        }
        double convertedValue;
        switch (unit) {
            case BYTE:
                convertedValue = bytes;
                break;
            case KILOBYTE:
                // Divides by BYTE's 1024: 1536 bytes gives 1.5, formatted as 1.5 KB.
                convertedValue = toBytes(bytes);
                break;
            case MEGABYTE:
                convertedValue = toKilobytes(bytes);
                break;
            case GIGABYTE:
                // Divides by MEGABYTE's 1073741824, the byte count of one gigabyte.
                convertedValue = toMegabytes(bytes);
                break;
            default:
                convertedValue = bytes;
                break;
        }
        return convertedValue;
    }

    public enum Unit {
        BYTE (1024, "B"),
        KILOBYTE (1024 * 1024, "KB"),
        /**
         * 1024 cubed is 1073741824, still within int range.
         */
        MEGABYTE (1024 * 1024 * 1024, "MB"),
        /**
         * The long literal is needed because 1024 to the fourth power overflows int.
         */
        GIGABYTE (1024L * 1024 * 1024 * 1024, "GB");

        private long numBytes;
        private String name;

        Unit(long numBytes, String name) {
            this.numBytes = numBytes;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public long getNumBytes() {
            return numBytes;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
