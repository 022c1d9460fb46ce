/*
 * Shared singleton, reached through instance, that turns a null Integer or Long into 0 and
 * otherwise returns its primitive value.
 */
package com.jaltavo.gc.affinity.mgc.android.unboxing;

public final class NullSafeUnboxer extends Object {
    private NullSafeUnboxer() {
    }

    public final int intValueOrZero(Integer num) {
        int value = 0;
        if (num != null) {
            value = num.intValue();
        }
        return value;
    }

    public final long longValueOrZero(Long l) {
        long value = 0L;
        if (l != null) {
            value = l.longValue();
        }
        return value;
    }

    public static final NullSafeUnboxer instance = new NullSafeUnboxer();
}
