/*
 * Screen for setting a new passcode during a password reset. The reset id and access id arrive as
 * intent extras and survive recreation through the bundle. When both entries match, the new
 * passcode is sent with the reset id and the returned passphrase is stored. If an access id is
 * present, the same passcode is then used to log in, and the single returned sponsor is applied
 * before member info is confirmed. A blocked account or a dismissed presenter dialog clears the
 * entry and restores the set-passcode title. Reset and login errors go through PasscodePresenter;
 * member-info errors go through ApiPresenterImpl.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiPresenterImpl;
import com.jaltavo.gc.affinity.mgc.android.api.callback.PasscodePresenter;
import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor;
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmLoginResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmLoginRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmMemberInfoRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.MemberInfoConfirmListener;
import com.jaltavo.gc.affinity.mgc.android.api.user.ResetPasswordResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.ResetPasswordRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.passwordreset.PasswordResetHelper;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ExitDialogListener;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * After the new passcodes are entered and matched, they are submitted via
 * {@link #resetCallback}; on success, when an access id is present, a login attempt via
 * {@link #loginCallback} is made by calling {@link #confirmLogin()}
 */
public class ResetPasswordActivity extends BaseConfirmPasscodeActivity implements PasscodePresenter.PasscodeView {
    private static final String TAG = ResetPasswordActivity.class.getSimpleName();

    private static final String CLASS_NAME = ResetPasswordActivity.class.getName();
    /**
     * Bundle keys namespaced with the fully qualified class name.
     */
    private static final String ACCESS_ID_KEY = CLASS_NAME + '.' + "ACCESS_ID";
    private static final String RESET_ID_KEY = CLASS_NAME + '.' + "RESET_ID";

    private final ResetPasswordCallback resetCallback = new ResetPasswordCallback();
    private final ConfirmLoginCallback loginCallback = new ConfirmLoginCallback();

    /**
     * Either may be null when its extra was absent; a null or blank accessId means no auto-login
     * after the reset.
     */
    private String accessId, resetId;

    private ApiPresenterImpl errorHandler;
    /**
     * Created in initHelpers. dialogHandler receives this activity as its PasscodeView, which is
     * where onDismissed comes from.
     */
    private PasscodePresenter dialogHandler;

    private class ResetPasswordCallback implements ApiCallbacks.ApiCallback<ResetPasswordResponse> {
        @Override
        public void onComplete(ResetPasswordResponse response) {
            // The passphrase is stored before the branch, so it is kept even when no login
            // follows.
            sessionStore.setPassphrase(response.getPassphrase());

            // auto-login
            if(StringUtils.isNotBlank(accessId)) {
                confirmLogin();
            } else {
                // Without an access id, the screen closes with RESULT_OK and no login attempt.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    private class ConfirmLoginCallback implements ApiCallbacks.ApiCallback<ConfirmLoginResponse> {
        @Override
        public void onComplete(ConfirmLoginResponse response) {
            // Only an explicit 1 means blocked; a null flag unboxes to 0 and counts as not
            // blocked.
            boolean isBlocked = 1 == NullSafeUnboxer.instance.intValueOrZero(response.getIsBlocked());

            if (isBlocked) {
                // The entry is cleared first, then control passes to PasswordResetHelper with the
                // phone number and access id.
                onPasscodeReset();
                PasswordResetHelper.resetPasswordOrShowBlocked(ResetPasswordActivity.this, phoneNumber, accessId, true);
            } else {
                // Exactly one sponsor is expected
                List<Sponsor> sponsors = response.getSponsors();

                // With zero sponsors or more than one, no member info is requested; only a toast
                // is shown and the user stays on this screen.
                if (sponsors.size() == 1) {
                    Sponsor sponsor = sponsors.get(0);
                    // The sponsor is applied to the session before its business-unit id is used
                    // for the member-info request.
                    sessionStore.applySponsor(sponsor);

                    confirmMemberInfo(sponsor.getBuId());

                } else {
                    Toast.makeText(ResetPasswordActivity.this, "This should never happen!!!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Logs in with enteredPasscode, the value the reset just accepted, together with the phone
     * number and access id.
     */
    private void confirmLogin() {
        ConfirmLoginRestfulApi.Request request = new ConfirmLoginRestfulApi.Request();
        request.setMsisdn(phoneNumber);
        request.setAccessId(accessId);
        request.setPassword(enteredPasscode);

        RequestManager.getInstance().enqueue(new ApiRequest<>(this, new ConfirmLoginRestfulApi(request),
                loginCallback,
                dialogHandler,
                true));
    }

    /**
     * Success is handled by MemberInfoConfirmListener, which receives the phone number. Errors go
     * to errorHandler rather than dialogHandler.
     */
    private void confirmMemberInfo(String sponsorBu) {
        // Fetch info for the (soon-to-be) logged-in user
        ConfirmMemberInfoRestfulApi.Request infoRequest = new ConfirmMemberInfoRestfulApi.Request();
        infoRequest.setMsisdn(phoneNumber);
        infoRequest.setAccessId(accessId);
        infoRequest.setSponsorBU(sponsorBu);

        RequestManager.getInstance().enqueue(
                new ApiRequest<>(
                        this, new ConfirmMemberInfoRestfulApi(infoRequest), new MemberInfoConfirmListener(this, phoneNumber, true),
                        errorHandler,
                        true));
    }

    /**
     * Called from onPasscodesMatch, so enteredPasscode holds the confirmed value, sent together
     * with the reset id from the intent.
     */
    private void submitNewPasscode() {
        ResetPasswordRestfulApi.Request request = new ResetPasswordRestfulApi.Request();
        request.setMsisdn(phoneNumber);
        request.setResetId(resetId);
        request.setNewPassword(enteredPasscode);

        RequestManager.getInstance().enqueue(new ApiRequest<>(this, new ResetPasswordRestfulApi(request),
                resetCallback,
                dialogHandler,
                true));
    }

    /**
     * The reset id and access id keys are read back in readIntentExtras; the phone number key is
     * not read anywhere in this class.
     */
    public static Intent newIntent(Context context, String phoneNumber, String resetId, String accessId) {
        Intent i = new Intent(context, ResetPasswordActivity.class);
        i.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER", phoneNumber);
        i.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.RESET_ID", resetId);
        i.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID", accessId);

        return i;
    }

    private void hideSubtitle() {
        forgotPasswordView.setVisibility(View.GONE);
    }

    /**
     * After the base reset, restores the same title that setupViews sets.
     */
    @Override
    protected void onPasscodeReset() {
        super.onPasscodeReset();
        titleView.setText(R.string.Set_Passcode);
    }

    @Override
    protected void onPasscodesMatch() {
        submitNewPasscode();
    }

    /**
     * Reached through the PasscodeView interface; it clears the entry so the user starts over.
     */
    @Override
    public void onDismissed() {
        onPasscodeReset();
    }

    @Override
    protected void readIntentExtras() {
        // The base class reads its extras first, then this class reads its two ids.
        super.readIntentExtras();

        Intent intent = getIntent();
        resetId = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.RESET_ID");
        accessId = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID");
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initHelpers() {
        // Both presenters must exist before any request is queued. BaseActivity calls initHelpers
        // before readIntentExtras, bindViews and setupViews, which guarantees this.
        super.initHelpers();

        errorHandler = new ApiPresenterImpl(this);
        dialogHandler = new PasscodePresenter(this, this);
    }

    @Override
    protected void restoreState(Bundle state) {
        super.restoreState(state);

        // Runs after onCreate, so these values replace the ones read from the intent.
        accessId = state.getString(ACCESS_ID_KEY);
        resetId = state.getString(RESET_ID_KEY);
    }

    @Override
    protected void saveState(Bundle state) {
        super.saveState(state);

        state.putString(ACCESS_ID_KEY, accessId);
        state.putString(RESET_ID_KEY, resetId);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Hide the subtitle and show the "set passcode" title
        hideSubtitle();
        titleView.setText(R.string.Set_Passcode);

        // For the error view: wholesale change for both states
        TextView errorMessageView = this.findViewById(R.id.tvErrorMessage);
        // White text is used in both prompt states; onPasscodeEntered later swaps this text for
        // the verify prompt.
        errorMessageView.setText(R.string.Enter_your_new_passcode);

        int color = getResources().getColor(R.color.theme_color_white);
        errorMessageView.setTextColor(color);
    }

    @Override
    protected void onPasscodeEntered() {
        super.onPasscodeEntered();

        // A non-blank value after the base handling switches the prompt to the verify text. When
        // it is blank, the prompt set in setupViews stays.
        String confirmPasscode = this.confirmPasscode;

        // Once a passcode has been entered, ask to verify it
        if(!StringUtils.isBlank(confirmPasscode)) {
            TextView errorMessageView = this.findViewById(R.id.tvErrorMessage);
            errorMessageView.setText(R.string.Verify_your_new_passcode);

            int color = getResources().getColor(R.color.theme_color_white);
            errorMessageView.setTextColor(color);
        }
    }

    @Override
    protected void onCancel() {
        // Cancel asks for confirmation instead of closing at once; ExitDialogListener handles the
        // answer.
        DialogUtils.showOptionsMessage(this, false, getString(R.string.Do_you_want_to_cancel_this_action_),
                new ExitDialogListener(this, null));
    }

    @Override
    protected String getForgotPasswordTarget() {
        // The forgot-password flow targets the access id, which may be null.
        return accessId;
    }
}
