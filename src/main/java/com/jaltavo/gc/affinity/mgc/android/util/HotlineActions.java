/*
 * Gives a click listener that reads the hotline number from the app preferences at click time and
 * passes it to the system dialer; the outer class only groups this listener and cannot be
 * instantiated.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;

import org.apache.commons.lang3.StringUtils;

/**
 * Actions around the customer hotline.
 */
public final class HotlineActions {

    private HotlineActions() {
    }

    /**
     * Opens the dialer with the stored hotline number; nothing happens while no hotline is stored.
     */
    public static class HotlineClickListener implements View.OnClickListener {

        private final Activity activity;

        public HotlineClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Read on every click rather than once in the constructor, so a hotline stored after
            // the listener was made is still used.
            final String hotline = WoodoosApplication.getInstance().getPreferences().getHotline();
            if (StringUtils.isBlank(hotline)) {
                return;
            }
            // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
            // needed.
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", hotline, null));
            activity.startActivity(intent);
        }
    }
}
