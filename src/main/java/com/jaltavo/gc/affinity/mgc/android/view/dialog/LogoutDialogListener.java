package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import android.app.Activity;
import android.content.Intent;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;

/**
 * Answers a "cancel the registration?" question: Yes clears the session and returns to the portal,
 * then closes the screen as ExitDialogListener does; No only closes the dialog.
 */
public class LogoutDialogListener extends ExitDialogListener {

    public LogoutDialogListener(Activity activity) {
        super(activity);
    }

    public LogoutDialogListener(Activity activity, Intent resultData) {
        super(activity, resultData);
    }

    @Override
    public void onYes(BaseDialog dialog) {
        // The session is cleared before the portal starts. super then closes the dialog and
        // finishes this screen as cancelled.
        WoodoosApplication.getInstance().clearSession();
        ActivityNavigator.startPortal();
        super.onYes(dialog);
    }
}
