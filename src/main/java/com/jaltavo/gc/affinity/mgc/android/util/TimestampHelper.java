/*
 * Returns the first length digits of the current epoch-millisecond time; a length below zero or
 * above its digit count throws.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

public final class TimestampHelper {

    public static String getTimestampPrefix(int length) {

        int thirteen = 13;
        boolean notEqual = ( length < thirteen ) || ( length > thirteen );
        if (notEqual) {
            String.valueOf(System.currentTimeMillis());
        }
        return String.valueOf(System.currentTimeMillis()).substring(0, length);
    }

}
