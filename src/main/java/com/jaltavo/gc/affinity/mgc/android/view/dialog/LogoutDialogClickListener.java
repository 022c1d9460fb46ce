package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;

/**
 * A click that asks the message as a question before cancelling the registration (see
 * LogoutDialogListener).
 */
public class LogoutDialogClickListener extends ExitDialogClickListener {

    public LogoutDialogClickListener(Activity activity, String message) {
        super(activity, message);
    }

    @Override
    protected ConfirmDialog.ConfirmListener createListener() {
        // Only the answer differs; the question is asked the same way, without the alert icon
        // flag.
        return new LogoutDialogListener(activity);
    }
}
