/*
 * Formats money amounts and plain numbers, by default in the locale from IndonesianLocaleProvider.
 * Currency-style output is used only when a lazily built map from currency code to a sample locale
 * holds a locale in the target locale's country. Other currencies get their code prefixed to a
 * plain number, as AED and SAR always do in US English style. Failures fall back to the bare code
 * or plain digits instead of throwing.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Context;
import android.os.Build;

import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao;
import com.jaltavo.gc.affinity.mgc.android.util.format.IndonesianLocaleProvider;
import com.jaltavo.gc.affinity.mgc.android.util.format.LocalizedBigDecimal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class CurrencyFormatter {

    /**
     * Built once by getCurrencyLocaleMap, with the locale of its first call breaking ties; every
     * later call reuses it whatever locale it passes.
     */
    private static Map<String, Locale> currencyLocales;

    public static String getDefaultCurrencyCode() {
        try {
            // The currency of country ID from the JDK's currency data, or an empty string if that
            // lookup throws.
            Currency currency = Currency.getInstance(new Locale("id", "ID"));
            return currency.getCurrencyCode();
        } catch (Exception e) {
            return "";
        }
    }

    public static String resolveCurrencyCode(String bin) {
        try {
            // Any failure along the lookup chain, including a missing card or product, falls back
            // to the default code.
            return new CardDao().findByCardNumber(bin).getProduct().getCurrency();
        } catch (Exception e) {
            return getDefaultCurrencyCode();
        }
    }

    public static String getCurrencySymbol(String currencyCode) {
        return getCurrencySymbolForLocale(new IndonesianLocaleProvider().value(), currencyCode);
    }

    public static String getCurrencySymbolForLocale(Locale loc, String currencyCode) {
        String result = "";

        try {
            if (!"AED".equals(currencyCode) && !"SAR".equals(currencyCode)) {
                if (StringUtils.isNotBlank(currencyCode)) {
                    Locale l = getCurrencyLocaleMap(loc).get(currencyCode);
                    // A symbol is looked up only when the map's locale for this currency shares
                    // loc's country, as for a domestic currency in its own country; a foreign
                    // currency fails this test and the code itself is returned.
                    if (l != null && l.getCountry().equals(loc.getCountry())) {
                        Locale lo = new Locale(l.getLanguage(), l.getCountry());
                        // android.icu.util.Currency exists only from API 24 (N); older devices use
                        // java.util.Currency.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            result = android.icu.util.Currency.getInstance(lo).getSymbol(loc);
                        } else {
                            result = Currency.getInstance(lo).getSymbol(loc);
                        }

                        if ("UAH".equals(currencyCode)) {
                            result = "₴";
                        }
                    }
                }

                if (result.isEmpty()) {
                    result = currencyCode;
                }
            } else {
                result = currencyCode;
            }
        } catch (Exception ignored) {
            result = currencyCode;
        }

        return result;
    }

    public static char getDecimalSeparator() {
        return DecimalFormatSymbols.getInstance(new IndonesianLocaleProvider().value()).getDecimalSeparator();
    }

    public static String formatCurrency(Context context, BigDecimal amount, String currencyCode, LocaleCurrencyDao localeCurrencyDao) {
        return formatCurrencyForLocale(context, amount, currencyCode, new IndonesianLocaleProvider().value(), localeCurrencyDao);
    }

    public static String formatCurrencyForLocale(Context context, BigDecimal amount, String currencyCode, Locale loc, LocaleCurrencyDao localeCurrencyDao) {
        String result = "";
        if (!"AED".equals(currencyCode) && !"SAR".equals(currencyCode)) {
            try {
                Map<String, Locale> currencyLocaleMap = getCurrencyLocaleMap(loc);
                Locale l = currencyLocaleMap.get(currencyCode);
                if (l != null && l.getCountry().equals(loc.getCountry())) {
                    // Same country test as getCurrencySymbolForLocale; the locale-aware currency
                    // format is built for loc with the requested currency set on it.
                    DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance(loc);
                    df.setCurrency(Currency.getInstance(currencyCode));
                    BigDecimal remainder = amount.remainder(BigDecimal.ONE);
                    // BigDecimal.equals also compares scale: 1500 leaves a remainder of 0 and
                    // prints no decimals, while 1500.00 leaves 0.00, which is not equal to ZERO,
                    // so it takes the two-digit branch.
                    if (remainder.equals(BigDecimal.ZERO)) {
                        // Lowering the maximum fraction digits also lowers the format's minimum,
                        // so currency formats that normally show cents print none.
                        df.setMaximumFractionDigits(0);
                    } else {
                        df.setMaximumFractionDigits(2);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                    }
                    if ("UAH".equals(currencyCode)) {
                        // Symbols come from the map's locale l, not loc, so separators follow l
                        // and only the currency sign is replaced.
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols(l);
                        symbols.setCurrencySymbol("₴");
                        df.setDecimalFormatSymbols(symbols);
                    }

                    return df.format(amount);
                }

                // A currency whose locale lies in another country gets its code plus a plain
                // number in the provider locale.
                result = formatPrefixedAmount(context, amount, currencyCode, new IndonesianLocaleProvider().value());
            } catch (Exception arg15) {
                // Fallback with no currency marking; for example, 1500.50 becomes 1500.5.
                result = amount.stripTrailingZeros().toPlainString();
            }
        } else {
            // For 1234.5 this gives AED1,234.5: the code and the number with no space between
            // them.
            result = formatPrefixedAmount(context, amount, currencyCode, new Locale("en", "US"));
        }

        return result;
    }

    @Deprecated
    public static String formatNumberForCountry(String countryCode, BigDecimal amount) {
        return formatNumberForLocale(new IndonesianLocaleProvider().value(), amount);
    }

    public static String formatNumber(BigDecimal amount) {
        return formatNumberForLocale(new IndonesianLocaleProvider().value(), amount);
    }

    public static String formatNumberForLocale(Locale loc, BigDecimal amount) {
        String result = "";

        try {
            NumberFormat df = DecimalFormat.getInstance(loc);
            // Same scale-sensitive whole-number test as formatCurrencyForLocale; half-up rounding
            // turns 2.345 into 2.35.
            if (amount.remainder(BigDecimal.ONE).equals(BigDecimal.ZERO)) {
                df.setMaximumFractionDigits(0);
            } else {
                df.setMaximumFractionDigits(2);
                df.setRoundingMode(RoundingMode.HALF_UP);
            }
            result = df.format(amount);
        } catch (Exception e) {
            result = amount.stripTrailingZeros().toPlainString();
        }

        return result;
    }

    private static DecimalFormat createNumberFormat(Context context, Locale loc) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(loc);

        df.setParseBigDecimal(true);

        df.setDecimalSeparatorAlwaysShown(false);
        // DecimalFormat keeps only the lowest ten integer digits, so larger amounts lose their
        // leading digits.
        df.setMaximumIntegerDigits(10); /*up to billion*/
        df.setMinimumIntegerDigits(1);
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);

        return df;
    }

    public static String formatPrefixedAmount(Context context, BigDecimal amount, String currencyCode, Locale loc) {
        DecimalFormat df = CurrencyFormatter.createNumberFormat(context, loc);
        return currencyCode + df.format(amount);
    }

    private static Map<String, Locale> getCurrencyLocaleMap(Locale loc) {
        if (currencyLocales == null) {
            currencyLocales = new HashMap<>();

            // Currency.getInstance throws for locales without a supported country, such as
            // language-only ones, and those are skipped. The first locale seen for a currency is
            // kept unless a later one is in loc's country, which then replaces it.
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    Currency currency = Currency.getInstance(locale);

                    if (currencyLocales.containsKey(currency.toString())) {
                        if (locale.getCountry().equals(loc.getCountry())) {
                            currencyLocales.put(currency.toString(), locale);
                        }
                    } else {
                        currencyLocales.put(currency.toString(), locale);
                    }
                } catch (Exception ignore) {
                }
            }
        }

        return currencyLocales;
    }

    public static BigDecimal parseAmount(String currencyCode, String amountString) {
        // The text is parsed in the provider locale by LocalizedBigDecimal.
        return new LocalizedBigDecimal(new IndonesianLocaleProvider(), amountString).value();
    }
}
