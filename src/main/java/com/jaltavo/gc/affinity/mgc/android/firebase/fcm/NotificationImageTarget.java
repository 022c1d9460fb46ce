package com.jaltavo.gc.affinity.mgc.android.firebase.fcm;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Receives the bitmap loaded for a card notification. Only a successful load shows a notification;
 * a failed load is just logged.
 */
class NotificationImageTarget implements Target
{

    final NotificationImageLoader loader;

    NotificationImageTarget (NotificationImageLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void onBitmapFailed (final Exception ex, final Drawable errorDrawable)
    {
        Log.e (FcmService.TAG, "Exception:", ex);
    }

    @Override
    public void onBitmapLoaded (final Bitmap bitmap, final Picasso.LoadedFrom from)
    {
        loader.service.showImageNotification (loader.intent, loader.title, loader.body, bitmap);
    }

    @Override
    public void onPrepareLoad (final Drawable placeHolderDrawable)
    {
    }
}
