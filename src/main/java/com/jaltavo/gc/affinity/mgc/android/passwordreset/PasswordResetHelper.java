/*
 * Starts a password reset by SMS for a phone number. When the account is flagged as blocked, it
 * first shows the blocked-account message and sends the reset request only after the user
 * dismisses that dialog; otherwise it sends the request straight away. The request body carries
 * only the msisdn, while the msisdn and userId both go to ResetPasswordSmsCallback, which receives
 * the reply through the RequestManager queue.
 */
package com.jaltavo.gc.affinity.mgc.android.passwordreset;

import android.app.Activity;

import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiPresenterImpl;
import com.jaltavo.gc.affinity.mgc.android.api.user.ResetPasswordSmsCallback;
import com.jaltavo.gc.affinity.mgc.android.api.user.SendResetPasswordRequestRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.InfoDialog;

public final class PasswordResetHelper extends Object {
    public static final void resetPasswordOrShowBlocked(final Activity activity, final String msisdn, final String userId, boolean isPasswordBlocked) {
        if (isPasswordBlocked) {
            // Sending waits for the dismiss listener, so a blocked account reaches the server only
            // after the user has closed the message.
            DialogUtils.showMessageWithListener(activity, true, activity.getString(R.string.Your_account_is_blocked_as_your_password_was_incorrect_too_many_times), new InfoDialog.DismissRequestListener() {
                @Override
                public void onDismissRequest(BaseDialog baseDialog) {
                    baseDialog.dismiss();
                    PasswordResetHelper.sendResetPassword(activity, msisdn, userId);
                }
            });
        } else {
            sendResetPassword(activity, msisdn, userId);
        }
    }

    private static void sendResetPassword(Activity activity, String msisdn, String userId) {
        SendResetPasswordRequestRestfulApi.Request request = new SendResetPasswordRequestRestfulApi.Request();
        request.setMsisdn(msisdn);
        RequestManager requestManager = RequestManager.getInstance();
        SendResetPasswordRequestRestfulApi restfulApi = new SendResetPasswordRequestRestfulApi(request);
        ResetPasswordSmsCallback callback = new ResetPasswordSmsCallback(activity, msisdn, userId);
        // Only the msisdn goes into the request, and userId travels solely with the callback. The
        // presenter is built on the same activity that hosts the flow.
        requestManager.enqueue(new ApiRequest<>(activity, restfulApi, callback, new ApiPresenterImpl(activity), true));
    }
}
