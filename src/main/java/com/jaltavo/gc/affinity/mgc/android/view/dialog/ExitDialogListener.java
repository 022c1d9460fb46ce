package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;
import android.content.Intent;

/**
 * Answers a "leave this screen?" question: Yes closes the activity with a cancelled result
 * carrying the given data, No only closes the dialog.
 */
public class ExitDialogListener implements ConfirmDialog.ConfirmListener {

    private final Activity activity;
    private final Intent resultData;

    public ExitDialogListener(Activity activity) {
        this(activity, null);
    }

    public ExitDialogListener(Activity activity, Intent resultData) {
        this.activity = activity;
        this.resultData = resultData;
    }

    @Override
    public void onYes(BaseDialog dialog) {
        // The dialog closes before its activity finishes.
        dialog.dismiss();
        // Cancelled even on Yes, so the caller treats leaving as a cancel. The data may be null.
        activity.setResult(Activity.RESULT_CANCELED, resultData);
        activity.finish();
    }

    @Override
    public void onNo(BaseDialog dialog) {
        dialog.dismiss();
    }
}
