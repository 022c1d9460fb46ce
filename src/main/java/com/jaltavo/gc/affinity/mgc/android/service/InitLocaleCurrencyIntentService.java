/*
 * Rebuilds the stored table of language, country and currency combinations from the locales the
 * runtime reports. It then broadcasts that currencies are ready and that cards and products should
 * be reloaded. The old rows are cleared first, on their own, and all new rows are then written
 * inside a single ObjectBox transaction. The readIntent and prepareState hooks do nothing, because
 * the work depends only on the platform's locale list.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.content.Intent;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.LocaleCurrencyModel;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import java.util.Currency;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class InitLocaleCurrencyIntentService extends AbstractSyncIntentService {
    private static final String TAG = InitLocaleCurrencyIntentService.class.getSimpleName();
    private static final String CLASS_NAME = InitLocaleCurrencyIntentService.class.getName();

    public InitLocaleCurrencyIntentService() {
        super(CLASS_NAME);
    }

    @Override
    protected void readIntent(Intent intent) {

    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void prepareState() {

    }

    @Override
    protected void startSync() {
        WoodoosApplication application = WoodoosApplication.getInstance();
        final LocaleCurrencyDao localeCurrencyDao = new LocaleCurrencyDao();
        localeCurrencyDao.clear();
        final Locale[] locales = Locale.getAvailableLocales();
        // The broadcast at the end is sent even when no locales are available, which leaves the
        // table empty.
        if (locales != null && locales.length > 0) {
            application.getBoxStore().runInTx(new Runnable() {
                @Override
                public void run() {
                    String languageCode,
                            countryCode,
                            currencyCode;
                    LocaleCurrencyModel localeCurrencyModel;
                    for (Locale locale : locales) {
                        // Reset for each locale so a currency from the previous iteration is never
                        // reused. Any failure to resolve a currency, including a null result, is
                        // swallowed and leaves the code null.
                        currencyCode = null;
                        try {
                            currencyCode = Currency.getInstance(locale).toString();
                        } catch (Exception e) {
                        }
                        countryCode = locale.getCountry();
                        // Only locales with both a country and a currency become rows. For
                        // example, "en" has no country and is skipped, while "en_US" gives the key
                        // parts en, US and USD.
                        if (StringUtils.isNotBlank(countryCode) && StringUtils.isNotBlank(currencyCode)) {
                            languageCode = locale.getLanguage();
                            localeCurrencyModel = new LocaleCurrencyModel();
                            localeCurrencyModel.setKey(LocaleCurrencyDao.Companion.buildKey(languageCode, countryCode, currencyCode));
                            localeCurrencyModel.setLanguageIso(languageCode);
                            localeCurrencyModel.setCountryIso(countryCode);
                            localeCurrencyModel.setCurrency(currencyCode);
                            localeCurrencyDao.save(localeCurrencyModel);
                        }
                    }
                }
            });
        }
        BroadcastUtils.sendBroadcast(
                "com.jaltavo.gc.affinity.mgc.android.intent.action.INIT_CURRENCY",
                "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT");
    }
}
