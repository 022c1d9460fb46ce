package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * Reads and applies the app's display locale.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * Makes locale the default and updates the context's resources, so later string lookups use it.
     */
    public static void setLocale(Context context, Locale locale) {
        // This changes the default for the whole process, including formatting that takes no
        // locale.
        Locale.setDefault(locale);
        final Resources resources = context.getResources();
        // Works on a copy, so the resources' current configuration object is not edited in place.
        final Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Affects later lookups only. Texts already set on views stay until set again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The first locale of the context's current configuration.
     */
    public static Locale getLocale(Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }

    /**
     * The BCP 47 language tag of the locale, such as "en-US" or "id-ID".
     */
    public static String getBccLangTag(Locale locale) {
        // Missing parts are left out; Locale.ROOT gives "und".
        return locale.toLanguageTag();
    }
}
