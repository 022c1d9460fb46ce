/*
 * Started service that cannot be bound. It registers for Zendesk push each time it is started and
 * schedules a Zendesk check when it ends, if a phone number is stored. onDestroy schedules that
 * check unless onTaskRemoved has already done so and cleared syncOnDestroy, so removing the app's
 * task does not schedule the check twice.
 */
package com.jaltavo.gc.affinity.mgc.android.customerservice.zendesk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;

import org.apache.commons.lang3.StringUtils;

public class ZendeskService extends Service {
    private static final String TAG = ZendeskService.class.getSimpleName();

    /**
     * True from construction; onTaskRemoved clears it.
     */
    private boolean syncOnDestroy;

    public ZendeskService(){
        syncOnDestroy = true;
    }

    /**
     * The stored phone number is the only test, and a blank one schedules nothing.
     */
    private void startSupportIfIdentified() {
        String accessToken = WoodoosApplication.getInstance().getPreferences().getPhoneNumber();
        if (!StringUtils.isBlank(accessToken)) {
            SyncScheduler.scheduleZendeskCheck(this, true);
        }
    }

    public static void launch(Context context) {
        final Intent intent = new Intent(context, ZendeskService.class);
        context.startService(intent);
    }

    public static void halt(Context context) {
        final Intent intent = new Intent(context, ZendeskService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncOnDestroy) {
            startSupportIfIdentified();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ZendeskHelper.registerForPush();
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onStartCommand and the push registration again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        syncOnDestroy = false;
        startSupportIfIdentified();
    }
}
