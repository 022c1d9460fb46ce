/*
 * Collects the user's password, verifies it with the server and returns it to the caller together
 * with the redirection code and card number the screen was launched with. createIntent stores
 * those two values as extras, readIntentExtras reads them back, and saveState and restoreState
 * carry them across recreation. onPasscodeEntered queues a check request using apiCallTask, which
 * initHelpers builds with its own connection error handling. PasswordCheckCallback then either
 * sends a blocked account to the password reset helper or calls finishWithResult, which success
 * and cancel share.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiCallTask;
import com.jaltavo.gc.affinity.mgc.android.api.user.CheckUserPasswordResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.CheckUserPasswordRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.passwordreset.PasswordResetHelper;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils;

public class EnterPasswordActivity extends BaseEnterPasscodeActivity
        implements ApiCallTask.ApiCallTaskListener {

    private static final String TAG = EnterPasswordActivity.class.getSimpleName();

    /**
     * One instance, held in passwordCallback, receives every check response.
     */
    private class PasswordCheckCallback implements ApiCallbacks.ApiCallback<CheckUserPasswordResponse> {

        @Override
        public void onComplete(CheckUserPasswordResponse result) {
            // Only an isBlocked value of exactly 1 means blocked; any other value, for example 0,
            // finishes with RESULT_OK.
            final boolean isBlocked = 1 == NullSafeUnboxer.instance.intValueOrZero(result.getIsBlocked());
            if (isBlocked) {
                // The passcode is reset only on this path because it does not finish the activity.
                // The reset helper gets the phoneNumber field, whereas the request used the
                // session's number.
                onPasscodeReset();
                PasswordResetHelper.resetPasswordOrShowBlocked(EnterPasswordActivity.this, phoneNumber, null, true);
            } else {
                finishWithResult(RESULT_OK);
            }
        }
    }

    private static final String CLASS_NAME = EnterPasswordActivity.class.getName();
    private static final String CARD_NUMBER_KEY = CLASS_NAME + ".CARD_NUMBER";
    private static final String REDIRECTION_CODE_KEY = CLASS_NAME + ".REDIRECTION_CODE";

    private int redirectionCode;
    private String cardNumber;

    private ApiCallTask apiCallTask;
    private final EnterPasswordActivity.PasswordCheckCallback passwordCallback = new PasswordCheckCallback();

    /**
     * The same three extras go out for RESULT_OK and RESULT_CANCELED, so callers must check the
     * result code before using the returned passcode.
     */
    private void finishWithResult(int resultCode) {
        KeyboardUtils.hideKeyboard(this);

        Intent intent = new Intent();
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.REDIRECTION_CODE", redirectionCode);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PASSCODE", enteredPasscode);

        setResult(resultCode, intent);
        finish();
    }

    /**
     * Records the redirection code and card number so finishWithResult can echo them back to the
     * caller.
     */
    public static Intent createIntent(Context context, String phoneNumber, int redirectionCode,
                                      String cardNumber, boolean showUpNavigation) {
        final Intent intent = BaseEnterPasscodeActivity.createIntent(context, EnterPasswordActivity.class,
                phoneNumber, showUpNavigation);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.REDIRECTION_CODE", redirectionCode);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);

        return intent;
    }

    @Override
    public void onDismissed() {
        onPasscodeReset();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        final Intent intent = getIntent();
        // A missing extra yields -1, which is then returned as the redirection code; for example,
        // an Intent built without createIntent gives -1.
        redirectionCode = intent.getIntExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.REDIRECTION_CODE", -1);
        cardNumber = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER");
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();
        // Subclasses ApiCallTask only to replace how a connection error is shown.
        apiCallTask = new ApiCallTask(this, this) {
            @Override
            public void onConnectionError(Throwable throwable) {
                // Picks the message by current connectivity: when NetworkUtils reports a
                // connection the failure is shown as a generic error, otherwise as the offline
                // message.
                EnterPasswordActivity.this.showError(NetworkUtils.isConnected(EnterPasswordActivity.this) ?
                        EnterPasswordActivity.this.getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_) :
                        EnterPasswordActivity.this.getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_));
            }
        };
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, unlike the -1 default used when reading
        // the Intent.
        redirectionCode = savedInstanceState.getInt(REDIRECTION_CODE_KEY);
        cardNumber = savedInstanceState.getString(CARD_NUMBER_KEY);
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putInt(REDIRECTION_CODE_KEY, redirectionCode);
        outState.putString(CARD_NUMBER_KEY, cardNumber);
    }

    @Override
    protected void onPasscodeEntered() {
        CheckUserPasswordRestfulApi.Request request = new CheckUserPasswordRestfulApi.Request();
        request.setBuId(sessionStore.getBuId());
        // The msisdn comes from sessionStore here rather than from the phoneNumber field, unlike
        // the reload passcode screen.
        request.setMsisdn(sessionStore.getPhoneNumber());
        request.setPassword(enteredPasscode);

        RequestManager.getInstance()
                .enqueue(new ApiRequest<>(this, new CheckUserPasswordRestfulApi(request), passwordCallback, apiCallTask,
                        true));
    }

    @Override
    protected void onCancel() {
        // Cancel leaves through the same exit as success, so the caller still gets the redirection
        // code and card number back.
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    protected String getForgotPasswordTarget() {
        return null;
    }
}
