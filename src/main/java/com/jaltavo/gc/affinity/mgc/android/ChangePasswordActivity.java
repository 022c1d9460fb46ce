/*
 * Runs a passcode change on the shared confirm-passcode screen. The first completed entry is kept
 * in currentPasscode and the prompt moves to the new passcode. Later entries go to the base
 * confirm flow, and onPasscodesMatch sends the current and new passcodes to the server. A blocked
 * response resets the entry through onDismissed before the reset-or-blocked path starts.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.PasscodePresenter;
import com.jaltavo.gc.affinity.mgc.android.api.user.UpdateUserPasswordResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.UpdateUserPasswordRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.passwordreset.PasswordResetHelper;
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.InfoDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * Changes the passcode of the signed-in user: the current passcode first, then the new one twice;
 * the server checks the current one before it stores the new one.
 */
public class ChangePasswordActivity extends BaseConfirmPasscodeActivity implements PasscodePresenter.PasscodeView {

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();

    /**
     * One callback instance serves every update request this screen makes.
     */
    private final UpdatePasswordCallback updateCallback = new UpdatePasswordCallback();

    /**
     * Empty means the current passcode has not been entered yet; onPasscodeEntered,
     * onPasscodeReset and onDismissed all test or clear it.
     */
    private String currentPasscode = "";
    private PasscodePresenter errorHandler;

    private class UpdatePasswordCallback implements ApiCallbacks.ApiCallback<UpdateUserPasswordResponse> {
        @Override
        public void onComplete(UpdateUserPasswordResponse response) {
            // Only an isBlocked value of exactly 1 counts as blocked; any other value goes on to
            // the success path.
            if (1 == NullSafeUnboxer.instance.intValueOrZero(response.getIsBlocked())) {
                // Resetting first means that if the user comes back, entry starts again at the
                // current passcode.
                onDismissed();
                PasswordResetHelper.resetPasswordOrShowBlocked(ChangePasswordActivity.this, phoneNumber, null, true);
                return;
            }
            // The passcode kept for fingerprint sign-in follows the change.
            if (sessionStore.canUseFingerprint()) {
                storePasscode();
            }
            DialogUtils.showMessageWithListener(ChangePasswordActivity.this, false,
                    getString(R.string.Your_passcode_has_been_changed_), new InfoDialog.DismissRequestListener() {
                        @Override
                        public void onDismissRequest(BaseDialog baseDialog) {
                            baseDialog.dismiss();
                            // The result is set only when the user dismisses the confirmation
                            // message, so the caller gets RESULT_OK only then.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        }
    }

    public static Intent newIntent(Context context, String phoneNumber, boolean hasCloseButton) {
        return BaseEnterPasscodeActivity.createIntent(context, ChangePasswordActivity.class, phoneNumber, hasCloseButton);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();
        errorHandler = new PasscodePresenter(this, this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        forgotPasswordView.setVisibility(View.GONE);
        touchIdView.setVisibility(View.GONE);
        titleView.setText(R.string.Enter_your_current_passcode);
    }

    @Override
    protected void onPasscodeEntered() {
        // When no current passcode is stored, this entry is that passcode: it is kept, the prompt
        // changes and the digits are cleared, so the base flow sees only the entries after it.
        if (StringUtils.isEmpty(currentPasscode)) {
            currentPasscode = enteredPasscode;
            titleView.setText(R.string.Enter_your_new_passcode);
            clearPasscode();
        } else {
            super.onPasscodeEntered();
        }
    }

    @Override
    protected void onPasscodeReset() {
        super.onPasscodeReset();
        // The prompt follows the step in progress, so a reset during the new-passcode step keeps
        // asking for the new passcode, not the current one.
        titleView.setText(StringUtils.isEmpty(currentPasscode) ? R.string.Enter_your_current_passcode : R.string.Enter_your_new_passcode);
    }

    @Override
    protected void onPasscodesMatch() {
        UpdateUserPasswordRestfulApi.Request request = new UpdateUserPasswordRestfulApi.Request();
        request.setBuId(sessionStore.getBuId());
        request.setMsisdn(sessionStore.getPhoneNumber());
        // The passcode entered first goes as password and the confirmed one as newPassword; at
        // this point enteredPasscode holds the last entry.
        request.setPassword(currentPasscode);
        request.setNewPassword(enteredPasscode);

        RequestManager.getInstance().enqueue(new ApiRequest<>(this, new UpdateUserPasswordRestfulApi(request),
                updateCallback, errorHandler, true));
    }

    /**
     * After an error (such as a wrong current passcode) the entry starts again from the current passcode.
     */
    @Override
    public void onDismissed() {
        // Clearing it before the reset makes onPasscodeReset show the current-passcode prompt.
        currentPasscode = "";
        onPasscodeReset();
    }

    @Override
    protected void onCancel() {
        finish();
    }

    @Override
    protected String getForgotPasswordTarget() {
        return null;
    }
}
