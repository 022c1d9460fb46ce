/*
 * Asks the user for their passcode before a reload and checks it with the server through the user
 * password check API. readIntentExtras and restoreState fill the reload amount and payment info
 * fields, and saveState writes them back under class-qualified keys. initHelpers must create
 * apiCallTask before onPasscodeEntered hands it to the queued request. ReloadPasscodeCallback
 * receives the response and either hands off to the password reset helper when the account is
 * flagged blocked, or finishes with RESULT_OK; onCancel finishes with RESULT_CANCELED.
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
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils;

public class EnterPasscodeForReloadActivity extends BaseEnterPasscodeActivity
        implements ApiCallTask.ApiCallTaskListener {

    private static final String TAG = EnterPasscodeForReloadActivity.class.getSimpleName();

    /**
     * Handles the password check response for the outer activity; one instance, held in
     * passcodeCallback, is reused for every request.
     */
    private class ReloadPasscodeCallback implements ApiCallbacks.ApiCallback<CheckUserPasswordResponse> {

        @Override
        public void onComplete(CheckUserPasswordResponse result) {
            // onPasscodeReset runs before the branch, so both the blocked and the accepted paths
            // pass through it.
            onPasscodeReset();

            // Only an isBlocked value of exactly 1 counts as blocked; for example 0 or 2 take the
            // success path.
            final boolean isBlocked = 1 == NullSafeUnboxer.instance.intValueOrZero(result.getIsBlocked());
            if (isBlocked) {
                // The blocked path does not finish the activity here, and it gives the reset
                // helper the session's phone number rather than the phoneNumber field used for the
                // request.
                PasswordResetHelper.resetPasswordOrShowBlocked(EnterPasscodeForReloadActivity.this, sessionStore.getPhoneNumber(), null, true);
            } else {
                KeyboardUtils.hideKeyboard(EnterPasscodeForReloadActivity.this);
                // RESULT_OK is set before finish so the caller receives it as this activity's
                // result.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private static final String CLASS_NAME = EnterPasscodeForReloadActivity.class.getName();
    /**
     * Prefixing with the full class name ties these Bundle keys to this activity's own saved
     * values.
     */
    private static final String RELOAD_AMOUNT_KEY = CLASS_NAME + ".RELOAD_AMOUNT";
    private static final String PAYMENT_MEAN_INFO_KEY = CLASS_NAME + ".SELECTED_PAYMENT_MEAN_INFO_01";

    private String reloadAmount;
    private String selectedPaymentMeanInfo01;

    private ApiCallTask apiCallTask;

    private final ReloadPasscodeCallback passcodeCallback = new ReloadPasscodeCallback();

    /**
     * Builds the launch Intent through the base factory with up navigation off and adds the reload
     * amount under the key readIntentExtras reads back.
     */
    public static Intent createIntent(Context context, String phoneNumber, String reloadAmount) {
        final Intent intent = BaseEnterPasscodeActivity.createIntent(context, EnterPasscodeForReloadActivity.class,
                phoneNumber, false);

        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.AMOUNT", reloadAmount);
        return intent;
    }

    @Override
    public void onDismissed() {
        // Calls onPasscodeReset, as the response callback also does, when the API task listener
        // reports a dismissal.
        onPasscodeReset();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_enter_passcode;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        final Intent intent = getIntent();
        reloadAmount = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.AMOUNT");
        selectedPaymentMeanInfo01 = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.INFO_01");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Replaces the values readIntentExtras took from the Intent with those saveState stored
        // under the same keys.
        reloadAmount = savedInstanceState.getString(RELOAD_AMOUNT_KEY);
        selectedPaymentMeanInfo01 = savedInstanceState.getString(PAYMENT_MEAN_INFO_KEY);
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putString(RELOAD_AMOUNT_KEY, reloadAmount);
        outState.putString(PAYMENT_MEAN_INFO_KEY, selectedPaymentMeanInfo01);
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();
        // apiCallTask is created here and passed to each request in onPasscodeEntered, so that
        // method relies on initHelpers having run first.
        apiCallTask = new ApiCallTask(this, this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onPasscodeEntered() {
        // Sends the business unit id, the phoneNumber field and the typed passcode; the response
        // arrives in passcodeCallback.
        CheckUserPasswordRestfulApi.Request request = new CheckUserPasswordRestfulApi.Request();
        request.setBuId(sessionStore.getBuId());
        request.setMsisdn(phoneNumber);
        request.setPassword(enteredPasscode);

        RequestManager.getInstance()
                .enqueue(new ApiRequest<>(this, new CheckUserPasswordRestfulApi(request), passcodeCallback, apiCallTask,
                        true));
    }

    @Override
    protected void onCancel() {
        // Cancelling hides the keyboard and reports RESULT_CANCELED without sending any request.
        KeyboardUtils.hideKeyboard(this);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected String getForgotPasswordTarget() {
        return null;
    }
}
