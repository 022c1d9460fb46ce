/*
 * Rebuilds the stored locale-to-currency table from the platform's locale list and then notifies
 * listeners. startSync clears the table and saves one record for each available locale that has a
 * non-blank country and a currency the JDK can resolve, all from a single runInTx call. It then
 * sends two broadcasts and ends the job without rescheduling. prepareSession and restoreState do
 * nothing here.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;
import android.os.PersistableBundle;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.LocaleCurrencyModel;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import io.objectbox.BoxStore;

import java.util.Currency;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class InitLocaleCurrencyJobService extends SyncJobBase {
    private static final String TAG = InitLocaleCurrencyJobService.class.getSimpleName();

    @Override
    @SuppressLint("NewApi")
    protected void startSync() {
        WoodoosApplication woodoosApplication = WoodoosApplication.getInstance();
        final LocaleCurrencyDao localeCurrencyRepository = new LocaleCurrencyDao();
        // Old rows are removed before the rebuild, so the table ends up with only entries derived
        // from the current locale list.
        localeCurrencyRepository.clear();
        final Locale[] availableLocales = Locale.getAvailableLocales();
        if (availableLocales != null && availableLocales.length > 0) {

            BoxStore boxStore = woodoosApplication.getBoxStore();
            // All saves run inside one ObjectBox runInTx call instead of one write per locale.
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    String currencyCode;
                    for (Locale locale : availableLocales) {
                        // Reset for each locale so that a failed lookup cannot reuse the previous
                        // locale's currency code.
                        currencyCode = null;
                        try {
                            // Currency.getInstance throws for a locale whose country is not a
                            // supported ISO 3166 country, such as the language-only locale "en".
                            // The exception leaves the code null, and the locale is skipped. For
                            // en_US, toString yields the ISO 4217 code "USD".
                            currencyCode = Currency.getInstance(locale).toString();
                        } catch (Exception ignored) {
                        }
                        String countryIso = locale.getCountry();
                        // Example: en_US gives country "US" and currency "USD", so it is saved
                        // under a key built from "en", "US" and "USD". The locale "en" has country
                        // "", so it is skipped.
                        if (StringUtils.isNotBlank(countryIso) && StringUtils.isNotBlank(currencyCode)) {
                            String languageIso = locale.getLanguage();
                            LocaleCurrencyModel localeCurrency = new LocaleCurrencyModel();
                            localeCurrency.setKey(LocaleCurrencyDao.Companion.buildKey(languageIso, countryIso, currencyCode));
                            localeCurrency.setLanguageIso(languageIso);
                            localeCurrency.setCountryIso(countryIso);
                            localeCurrency.setCurrency(currencyCode);
                            localeCurrencyRepository.save(localeCurrency);
                        }
                    }
                }
            });
        }
        // The broadcasts are sent even when no locales were available and nothing was saved.
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.INIT_CURRENCY",
                "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT");
        // Passing false tells the job scheduler that this job does not need to be rescheduled.
        jobFinished(jobParameters, false);
    }

    @Override
    protected void prepareSession() {

    }

    @Override
    protected void restoreState(PersistableBundle state) {

    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

}
