/*
 * Registration step that collects a member card number. setupViews shows only the scan-card row.
 * isFormValid trims the field text into cardNumber, and onSubmit sends that value to the
 * register-member-card API when the device is online. When the server marks the card valid,
 * RegisterCardCallback stores the number in loginState and finishes with RESULT_OK. Otherwise it
 * blanks the stored number and the screen stays open. cardNumber is set only by isFormValid and
 * restoreState, and it survives recreation through the saved-state bundle.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.registration.RegisterUserMemberCardResponse;
import com.jaltavo.gc.affinity.mgc.android.api.registration.RegisterUserMemberCardRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity to register your membership card
 */
public class RegisterCardNumberActivity extends BaseRegistrationActivity {
    private static final String TAG = RegisterCardNumberActivity.class.getSimpleName();

    private static final String CLASS_NAME = RegisterCardNumberActivity.class.getName();
    /**
     * The key is namespaced with the fully qualified class name, giving
     * com.jaltavo.gc.affinity.mgc.android.RegisterCardNumberActivity.CARD_NUMBER.
     */
    private static final String CARD_NUMBER_KEY = CLASS_NAME + '.' + "CARD_NUMBER";

    private final RegisterCardCallback registerCallback = new RegisterCardCallback();

    private String cardNumber;

    private class RegisterCardCallback implements ApiCallbacks.ApiCallback<RegisterUserMemberCardResponse> {
        @Override
        public void onComplete(RegisterUserMemberCardResponse response) {
            // intValueOrZero turns null into 0, so only an explicit 1 accepts the card; null, 0 or
            // any other value counts as invalid.
            boolean isMemberCardValid = 1 == NullSafeUnboxer.instance.intValueOrZero(response.getIsMemberCardValid());

            if (isMemberCardValid) {
                loginState.setMemberCardNumber(cardNumber);

                setResult(Activity.RESULT_OK);
                finish();

            } else {
                // Blanks the stored number on rejection so an earlier accepted number does not
                // remain; no result is set and the screen stays open for another try.
                loginState.setMemberCardNumber("");
            }
        }
    }

    @Override
    protected void readIntentExtras() {
        // no-op
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void restoreState(Bundle state) {
        // Yields null if the key is absent; isFormValid reads the field again in any case.
        cardNumber = state.getString(CARD_NUMBER_KEY);
    }

    @Override
    protected void saveState(Bundle state) {
        state.putString(CARD_NUMBER_KEY, cardNumber);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        scanCardRow.setVisibility(View.VISIBLE);
        scanCardField.setHint(R.string.Card_number);

        phoneRow.setVisibility(View.GONE);
        emailField.setVisibility(View.GONE);
    }

    @Override
    protected void onSubmit() {
        // When offline, no request is queued and only a long toast is shown.
        if (NetworkUtils.isConnected(this)) {
            RegisterUserMemberCardRestfulApi.Request request = new RegisterUserMemberCardRestfulApi.Request();
            request.setMemberCardNumber(cardNumber);

            // registerCallback handles a successful response, and errors go to the inherited
            // apiClient handler.
            RequestManager.getInstance().enqueue(
                    new ApiRequest<>(
                            this,
                            new RegisterUserMemberCardRestfulApi(request),
                            registerCallback,
                            apiClient,
                            true));
        } else {
            Toast.makeText(this, getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected boolean isFormValid() {
        boolean valid = true;

        // Trimming makes input of only spaces, such as "   ", empty, so it fails the blank check.
        cardNumber = scanCardField.getText().toString().trim();
        if (StringUtils.isBlank(cardNumber)) {
            valid = false;
            scanCardField.setBackgroundResource(R.drawable.bg_rows_error);
            DialogUtils.showMessage(this, true, getString(R.string.Please_input_member_card_number));

        }

        // The background switches between the error drawable and the normal scan drawable, so a
        // corrected entry loses its error look on the next validation.
        if (valid) {
            scanCardField.setBackgroundResource(R.drawable.bg_input_field_for_scan);
        }

        return valid;
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.Do_you_want_to_cancel_the_registration_);
    }

    @Override
    protected String getHintText() {
        return getString(R.string.Please_input_member_card_number);
    }
}
