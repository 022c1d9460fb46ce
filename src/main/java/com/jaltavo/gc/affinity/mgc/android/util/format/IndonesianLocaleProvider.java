/*
 * Supplies a fresh Locale for the Indonesian language in Indonesia on each value() call.
 */
package com.jaltavo.gc.affinity.mgc.android.util.format;

import java.util.Locale;

public class IndonesianLocaleProvider implements common.value.source.ValueProvider<Locale> {
    @Override
    public Locale value() {
        return new Locale("id", "ID");
    }
}
