/*
 * Runnable, posted to the main looper by FcmService, that starts a Picasso download of a product
 * image and hands the result to a NotificationImageTarget.
 */
package com.jaltavo.gc.affinity.mgc.android.firebase.fcm;

import android.content.Intent;

import com.squareup.picasso.Picasso;

class NotificationImageLoader implements Runnable
{

    /**
     * The target calls this service's showImageNotification with the fields below once the bitmap
     * arrives.
     */
    final FcmService service;

    final String imageUrl;

    final Intent intent;

    final String title;

    final String body;

    NotificationImageLoader (FcmService service, String imageUrl, Intent intent, String title, String body)
    {
        this.service = service;
        this.imageUrl = imageUrl;
        this.intent = intent;
        this.title = title;
        this.body = body;
    }

    @Override
    public void run ()
    {
        // The target keeps itself (NotificationImageTarget.LOADING) until Picasso calls it back.
        Picasso.get ()
                .load (imageUrl)
                .into (new NotificationImageTarget (this));
    }
}
