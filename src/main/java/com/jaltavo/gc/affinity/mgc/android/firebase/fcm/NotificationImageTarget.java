/*
 * Picasso target that turns a loaded bitmap into a notification through its loader's service,
 * keeping itself in a static set for the length of the load.
 */
package com.jaltavo.gc.affinity.mgc.android.firebase.fcm;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

class NotificationImageTarget implements Target
{

    /** Picasso holds its targets weakly: each target stays here until its load has ended. */
    static final Set<NotificationImageTarget> LOADING = new HashSet<> ();

    final NotificationImageLoader loader;

    NotificationImageTarget (NotificationImageLoader loader)
    {
        this.loader = loader;
        LOADING.add (this);
    }

    @Override
    public void onBitmapFailed (final Exception ex, final Drawable errorDrawable)
    {
        // Removal on both outcomes keeps the set from growing; on failure only the error is logged
        // and no notification appears.
        LOADING.remove (this);
        Log.e (FcmService.TAG, "Exception:", ex);
    }

    @Override
    public void onBitmapLoaded (final Bitmap bitmap, final Picasso.LoadedFrom from)
    {
        LOADING.remove (this);
        // The intent, title and body come from the loader that started this download.
        loader.service.showImageNotification (loader.intent, loader.title, loader.body, bitmap);
    }

    @Override
    public void onPrepareLoad (final Drawable placeHolderDrawable)
    {
    }
}
