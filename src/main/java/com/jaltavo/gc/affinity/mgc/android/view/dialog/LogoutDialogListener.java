package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;
import android.content.Intent;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;

/**
 * Answers a "cancel the registration?" question: Yes clears the session, returns to the portal
 * and closes the activity with a cancelled result carrying the given data; No only closes the
 * dialog.
 */
public class LogoutDialogListener implements ConfirmDialog.ConfirmListener {

    private final Activity activity;
    private final Intent resultData;

    public LogoutDialogListener(Activity activity) {
        this(activity, null);
    }

    public LogoutDialogListener(Activity activity, Intent resultData) {
        this.activity = activity;
        this.resultData = resultData;
    }

    @Override
    public void onYes(BaseDialog dialog) {
        dialog.dismiss();
        WoodoosApplication.getInstance().clearSession();
        ActivityNavigator.startPortal();
        activity.setResult(Activity.RESULT_CANCELED, resultData);
        activity.finish();
    }

    @Override
    public void onNo(BaseDialog dialog) {
        dialog.dismiss();
    }
}
