package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;
import android.view.View;

import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;

/**
 * A click that asks the message as a question before leaving the screen (see ExitDialogListener).
 */
public class ExitDialogClickListener implements View.OnClickListener {

    protected final Activity activity;
    private final String message;

    public ExitDialogClickListener(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // A new listener is made for every click.
        DialogUtils.showOptionsMessage(activity, false, message, createListener());
    }

    /**
     * Subclasses change what Yes does here, as LogoutDialogClickListener does.
     */
    protected ConfirmDialog.ConfirmListener createListener() {
        return new ExitDialogListener(activity);
    }
}
