/*
 * Starts background sync work by one of two routes, depending on the platform. On Oreo or later it
 * schedules JobScheduler jobs, each kind under its own fixed job id; on older versions it starts
 * services or sets an alarm through ServiceStarter. One-off jobs go through scheduleJob, while the
 * repeating refresh and the Zendesk check are periodic jobs. The update methods clamp a negative
 * server time to 0 and send it, with a retry flag, as job extras or intent extras. The full
 * refresh and the single-card update raise the data-refreshing flag before scheduling.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.jaltavo.gc.affinity.mgc.android.app.AppConfig;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.customerservice.zendesk.ZendeskJobService;
import com.jaltavo.gc.affinity.mgc.android.customerservice.zendesk.ZendeskService;
import com.jaltavo.gc.affinity.mgc.android.service.RepeatedlyRefreshDataAlarmBroadcastReceiver;
import com.jaltavo.gc.affinity.mgc.android.service.ServiceStarter;
import com.jaltavo.gc.affinity.mgc.android.service.UpdateCategoriesIntentService;
import com.jaltavo.gc.affinity.mgc.android.service.UpdateImageIntentService;
import com.jaltavo.gc.affinity.mgc.android.service.UpdateMessagesIntentService;
import com.jaltavo.gc.affinity.mgc.android.service.UpdateTransactionsIntentService;

/**
 * Holds only static methods; nothing is kept between calls.
 */
public final class SyncScheduler {

    @SuppressLint("NewApi")
    public static void cancelRepeatedRefresh(Context context) {
        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // cancelAll removes every job this app has scheduled, not only the periodic refresh
            // under id 502.
            jobScheduler.cancelAll();
        } else {
            Intent startIntent = new Intent(context, RepeatedlyRefreshDataAlarmBroadcastReceiver.class);
            // The same receiver and request code 30001 build the PendingIntent that
            // scheduleRepeatedRefresh uses, so this targets the alarm set there.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    30001, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            ServiceStarter.cancelAlarm(context, pendingIntent);
        }
    }

    @SuppressLint("NewApi")
    public static void cancelZendeskCheck(Context context) {
        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Id 510 is the periodic job from scheduleZendeskCheck; before Oreo nothing is
            // cancelled here.
            jobScheduler.cancel(510);
        }
    }

    public static void startImageService(Context context) {
        // Any exception from startService is caught and dropped, so callers never learn that the
        // service failed to start.
        try {
            Intent startIntent = new Intent(context, UpdateImageIntentService.class);
            context.startService(startIntent);
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    public static void scheduleLocaleCurrencyInit(Context context) {
        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            // Id 500, with no extras.
            scheduleJob(context, InitLocaleCurrencyJobService.class, 500, null);
        } else {
            ServiceStarter.startLocaleCurrencyService(context);
        }
    }

    @SuppressLint("NewApi")
    private static void scheduleJob(Context context, Class<? extends SyncJobBase> cls, int jobId, PersistableBundle bundle) {
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        ComponentName componentName = new ComponentName(context, cls);
        // A deadline of 0 lets the job run at once even if the network constraint is not yet met.
        // Charging and idle are not required.
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(jobId, componentName)
                .setOverrideDeadline(0)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false);
        // Extras are attached only when a bundle is given.
        if (null != bundle) {
            jobInfoBuilder.setExtras(bundle);
        }
        // Scheduling under an id that already has a job replaces that job, so repeated calls keep
        // one pending job per kind.
        jobScheduler.schedule(jobInfoBuilder.build());
    }

    public static void scheduleRefreshData(Context context) {
        final ProfilePreferences userSession = WoodoosApplication.getInstance().getPreferences();
        // Raised before scheduling, so the flag is already on while the job waits;
        // ServerTimeSyncJob.clearUpdatePending lowers it.
        userSession.setDataRefreshing(true);
        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            scheduleJob(context, RefreshDataJobService.class, 501, null);
        } else {
            ServiceStarter.startRefreshDataService(context);
        }
    }

    @SuppressLint("NewApi")
    public static void scheduleRepeatedRefresh(Context context) {
        final AppConfig appConfig = WoodoosApplication.getInstance().getAppConfig();
        // The same interval drives both the periodic job and the repeating alarm.
        final long backgroundRefreshInterval = appConfig.getBackgroundRefreshInterval();
        if (appConfig.isOreoOrLater()) {
            JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);

            ComponentName componentName = new ComponentName(context, RepeatedlyRefreshDataJobService.class);
            JobInfo jobInfo = new JobInfo.Builder(502, componentName)
                    // No override deadline: JobInfo refuses one on a periodic job.
                    .setPeriodic(backgroundRefreshInterval)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false)
                    .build();
            jobScheduler.schedule(jobInfo);
        } else {
            Intent startIntent = new Intent(context, RepeatedlyRefreshDataAlarmBroadcastReceiver.class);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code before
            // this one is made.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    30001, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            ServiceStarter.scheduleRepeatingAlarm(context, pendingIntent, backgroundRefreshInterval);
        }
    }

    @SuppressLint("NewApi")
    public static void updateCategories(Context context, long serverTime, boolean retryWhenConnectionFailed) {
        // A negative time becomes 0, which ServerTimeSyncJob.startSync treats as missing and
        // fetches fresh. Example: -1 becomes 0, then the server is asked.
        if (serverTime < 0) {
            serverTime = 0;
        }
        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            PersistableBundle bundle = new PersistableBundle();
            // These keys are the ones ServerTimeSyncJob.restoreState reads.
            bundle.putLong("com.jaltavo.gc.affinity.mgc.android.intent.extra.NEW_SERVER_TIME", serverTime);
            bundle.putBoolean("com.jaltavo.gc.affinity.mgc.android.intent.extra.RETRY_WHEN_CONNECTION_FAILED", retryWhenConnectionFailed);
            scheduleJob(context, UpdateCategoriesJobService.class, 503, bundle);
        } else {
            Intent intent = UpdateCategoriesIntentService.createIntent(context, serverTime, retryWhenConnectionFailed);
            context.startService(intent);
        }
    }

    @SuppressLint("NewApi")
    public static void updateGiftCardByCardNumber(Context context, String cardNumber) {
        final ProfilePreferences userSession = WoodoosApplication.getInstance().getPreferences();
        // Raised before scheduling, as in scheduleRefreshData.
        userSession.setDataRefreshing(true);

        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            PersistableBundle bundle = new PersistableBundle();
            // The card number travels as a job extra on Oreo or later, and through ServiceStarter
            // otherwise.
            bundle.putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
            scheduleJob(context, UpdateGiftCardByCardNumberJobService.class, 504, bundle);
        } else {
            ServiceStarter.startCardUpdate(context, cardNumber);
        }
    }

    public static void updateGiftCardForPurchase(Context context) {
        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            // Id 505, with no extras.
            scheduleJob(context, UpdateGiftCardForPurchaseNewCardJobService.class, 505, null);
        } else {
            ServiceStarter.startPurchaseCardUpdate(context);
        }
    }

    public static void updateMessagesNow(Context context) {
        // Sends 0 and no retry, so a job reading the extras as ServerTimeSyncJob does fetches the
        // server time first.
        updateMessages(context, 0, false);
    }

    @SuppressLint("NewApi")
    public static void updateMessages(Context context, long oldServerTime, boolean retryWhenConnectionFailed) {
        if (oldServerTime < 0) {
            oldServerTime = 0;
        }

        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            PersistableBundle bundle = new PersistableBundle();
            // The parameter is written under the NEW_SERVER_TIME key, the same key
            // updateCategories uses.
            bundle.putLong("com.jaltavo.gc.affinity.mgc.android.intent.extra.NEW_SERVER_TIME", oldServerTime);
            bundle.putBoolean("com.jaltavo.gc.affinity.mgc.android.intent.extra.RETRY_WHEN_CONNECTION_FAILED", retryWhenConnectionFailed);
            scheduleJob(context, UpdateMessagesJobService.class, 507, bundle);
        } else {
            Intent intent = UpdateMessagesIntentService.createIntent(context, oldServerTime, retryWhenConnectionFailed);
            context.startService(intent);
        }
    }

    @SuppressLint("NewApi")
    public static void updateTransactionByCardNumber(Context context, String cardNumber) {
        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
            // Id 508, with the card number as its only extra.
            scheduleJob(context, UpdateTransactionByCardNumberJobService.class, 508, bundle);
        } else {
            ServiceStarter.startTransactionUpdate(context, cardNumber);
        }
    }

    @SuppressLint("NewApi")
    public static void updateTransactions(Context context, long oldServerTime, boolean retryWhenConnectionFailed) {
        if (oldServerTime < 0) {
            oldServerTime = 0;
        }

        if (WoodoosApplication.getInstance().getAppConfig().isOreoOrLater()) {
            PersistableBundle bundle = new PersistableBundle();
            bundle.putLong("com.jaltavo.gc.affinity.mgc.android.intent.extra.NEW_SERVER_TIME", oldServerTime);
            bundle.putBoolean("com.jaltavo.gc.affinity.mgc.android.intent.extra.RETRY_WHEN_CONNECTION_FAILED", retryWhenConnectionFailed);
            // Id 509, with the same two extras as the category and message updates.
            scheduleJob(context, UpdateTransactionsJobService.class, 509, bundle);
        } else {
            Intent intent = UpdateTransactionsIntentService.createIntent(context, oldServerTime, retryWhenConnectionFailed);
            context.startService(intent);
        }
    }

    @SuppressLint("NewApi")
    public static void scheduleZendeskCheck(Context context, boolean isQuickCheck) {
        final AppConfig appConfig = WoodoosApplication.getInstance().getAppConfig();
        // A quick check repeats every 60000 ms (one minute); otherwise the app's background
        // refresh interval is used.
        final long interval = isQuickCheck
                ? 60000L
                : appConfig.getBackgroundRefreshInterval();
        if (appConfig.isOreoOrLater()) {
            JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext()
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE);

            ComponentName componentName = new ComponentName(context, ZendeskJobService.class);
            JobInfo jobInfo = new JobInfo.Builder(510, componentName)
                    // No override deadline: JobInfo refuses one on a periodic job.
                    .setPeriodic(interval)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false)
                    .build();
            jobScheduler.schedule(jobInfo);
        } else {
            // Before Oreo the service is launched once, and no repeat is set here.
            ZendeskService.launch(context);
        }
    }
}
