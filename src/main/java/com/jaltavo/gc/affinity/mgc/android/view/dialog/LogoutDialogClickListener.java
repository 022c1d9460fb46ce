package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;
import android.view.View;

import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;

/**
 * A click that asks the message as a question before cancelling the registration (see
 * LogoutDialogListener).
 */
public class LogoutDialogClickListener implements View.OnClickListener {

    private final Activity activity;
    private final String message;

    public LogoutDialogClickListener(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showOptionsMessage(activity, false, message, new LogoutDialogListener(activity));
    }
}
