/*
 * Both public methods build the same base notification through createBuilder, add their own style,
 * and post it through notify, which first creates the shared channel on Android O and later. The
 * caller's id is used both as the notification id and as the PendingIntent request code. Posting
 * again with the same id therefore replaces the shown notification and refreshes its tap intent,
 * while different ids keep separate notifications and intents.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * Posts the app's push notifications; a tap opens the given intent.
 */
public final class NotificationUtils {

    /**
     * Every notification goes to this one channel; the id must stay the same, since the user's
     * settings for a channel are tied to its id.
     */
    private static final String CHANNEL_ID = "general";

    private NotificationUtils() {
    }

    /**
     * A notification showing the bitmap as its large icon and, expanded, as its picture.
     */
    public static void showBitmapNotification(Context context, Intent intent, int id, String title, String body,
            Bitmap bitmap) {
        final NotificationCompat.Builder builder = createBuilder(context, intent, id, title, body)
                .setLargeIcon(bitmap)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(body));
        notify(context, id, builder);
    }

    /**
     * A plain text notification; afterwards the action is sent as a local broadcast, so open
     * screens can refresh what the notification is about.
     */
    public static void showActionNotification(Context context, Intent intent, int id, String title, String body,
            String action) {
        final NotificationCompat.Builder builder = createBuilder(context, intent, id, title, body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        notify(context, id, builder);
        // Sent only after notify, so the notification is already posted when receivers react to
        // the action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    private static NotificationCompat.Builder createBuilder(Context context, Intent intent, int id, String title,
            String body) {
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same
        // request code; FLAG_IMMUTABLE exists only from API 23, hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        final PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, flags);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(contentIntent);
    }

    private static void notify(Context context, int id, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Created lazily before a post when missing, because Android O and later drop
            // notifications posted to a channel that does not exist.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel_general),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
