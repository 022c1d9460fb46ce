/*
 * Alarm receiver that starts RepeatedlyRefreshDataIntentService on every broadcast it gets,
 * without reading the received intent.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RepeatedlyRefreshDataAlarmBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = RepeatedlyRefreshDataAlarmBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh explicit intent is built, so no extras from the alarm are forwarded.
        context.startService(new Intent(context, RepeatedlyRefreshDataIntentService.class));
    }
}
