package com.jaltavo.gc.affinity.mgc.android.util.format;

import java.util.Locale;

/**
 * Supplies the Indonesian locale, language "id" and country "ID".
 */
public class IndonesianLocaleProvider implements b.h.b.a_2<Locale> {
    @Override
    public Locale value() {
        return new Locale("id", "ID");
    }
}
