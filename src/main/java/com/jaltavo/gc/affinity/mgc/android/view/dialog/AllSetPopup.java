/*
 * Shows a fixed message in a dialog that cannot be cancelled, and schedules a task on the main
 * thread for two seconds later. The task dismisses the dialog and then calls the caller's
 * callback. The callback runs after the delay in every case, even when the popup was already
 * closed or the activity is finishing, so callers must expect it after their screen has gone.
 */
package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * The "all set" confirmation (layout popup_all_set) shown after sign-up or sign-in. It closes by itself after a short
 * while and then reports the timeout.
 */
public class AllSetPopup extends BaseDialog {

    private static final long DISPLAY_MILLIS = 2000L;

    private final TimeoutCallback callback;
    private TextView contentView;

    private AllSetPopup(Activity activity, TimeoutCallback callback) {
        super(activity);
        this.callback = callback;
        setCancelable(false);
    }

    public static void show(Activity activity, TimeoutCallback callback) {
        final AllSetPopup popup = new AllSetPopup(activity, callback);
        popup.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dismiss is skipped when the popup is no longer shown or its activity is
                // finishing, to avoid touching a window that is going away.
                if (popup.isShowing() && !activity.isFinishing()) {
                    popup.dismiss();
                }
                popup.callback.onTimeout();
            }
        }, DISPLAY_MILLIS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_all_set;
    }

    @Override
    protected void findViews() {
        contentView = findViewById(R.id.tvAllSetContent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void bindData() {
        contentView.setText(R.string.all_set_message);
    }

    public interface TimeoutCallback {

        void onTimeout();
    }
}
