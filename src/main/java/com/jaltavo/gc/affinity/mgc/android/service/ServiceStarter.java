/*
 * Static helpers that start the app's intent services, some with a card number extra, and set or
 * cancel repeating alarms for a given PendingIntent. The refresh-data, card update and
 * purchase-card update starters set the data-refreshing flag in preferences before starting their
 * service; the transaction update and locale currency starters leave it unchanged.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;

public final class ServiceStarter {

    public static void cancelAlarm(final Context context, PendingIntent pendingServiceIntent) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // getSystemService may return null, in which case there is nothing to cancel.
        if (null != alarm) {
            alarm.cancel(pendingServiceIntent);
        }
    }

    public static void startLocaleCurrencyService(final Context context) {
        Intent serviceIntent = new Intent(context, InitLocaleCurrencyIntentService.class);
        context.startService(serviceIntent);
    }

    public static void startRefreshDataService(final Context context) {
        // Set before startService, so the flag is already true when the service begins.
        WoodoosApplication.getInstance().getPreferences().setDataRefreshing(true);
        Intent serviceIntent = new Intent(context, RefreshDataIntentService.class);
        context.startService(serviceIntent);
    }

    public static void scheduleRepeatingAlarm(final Context context,
                                              PendingIntent pendingServiceIntent,
                                              long pollingIntervalInMillis) {
        // the interval is at least one minute
        if (pollingIntervalInMillis < 60000L) {
            // For example, 30000 becomes 60000, while 120000 is kept as given.
            pollingIntervalInMillis = 60000L;
        }

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device; the first run is one minute
        // from now, then one per interval.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 60000L,
                pollingIntervalInMillis, pendingServiceIntent);
    }

    public static void startCardUpdate(final Context context, final String cardNumber) {
        WoodoosApplication.getInstance().getPreferences().setDataRefreshing(true);
        Intent serviceIntent = new Intent(context,
                UpdateGiftCardByCardNumberIntentService.class);
        // Key under which the started service receives the card number.
        serviceIntent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
        context.startService(serviceIntent);
    }

    public static void startPurchaseCardUpdate(final Context context) {
        WoodoosApplication.getInstance().getPreferences().setDataRefreshing(true);
        Intent serviceIntent = new Intent(context,
                UpdateGiftCardForPurchaseNewCardIntentService.class);
        context.startService(serviceIntent);
    }

    public static void startTransactionUpdate(final Context context, final String cardNumber) {
        Intent serviceIntent = new Intent(context,
                UpdateTransactionByCardNumberIntentService.class);
        serviceIntent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
        context.startService(serviceIntent);
    }
}
