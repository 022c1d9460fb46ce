/*
 * Verifies the e-mail code of a registration in progress. readIntentExtras loads the number,
 * registration id and e-mail from ProfilePreferences, and submitCode and onResendRequested send
 * them. A confirmed code replaces the stored sponsors in one ObjectBox transaction, broadcasts a
 * sponsor reload and clears the e-mail-verification flag. When memberCardType is 1 it then opens
 * card-number registration, otherwise it goes straight to onVerified. onVerified also runs when
 * that card screen returns RESULT_OK. Every error path of the confirm call clears the typed code.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorCallback;
import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor;
import com.jaltavo.gc.affinity.mgc.android.api.registration.ConfirmRegisterUserEmailResponse;
import com.jaltavo.gc.affinity.mgc.android.api.registration.ConfirmRegisterUserEmailRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.registration.ResendEmailCodeResponse;
import com.jaltavo.gc.affinity.mgc.android.api.registration.ResendEmailCodeRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.SponsorModel;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;

/**
 * E-mail verification of a registration, opened by MainActivity while an e-mail code is pending.
 * It needs no extras: the number, the registration's access id and the e-mail come from the
 * stored profile preferences. On success the sponsors are stored and sign-up goes on as after the
 * SMS code.
 */
public class ConfirmEmailCodeForRegisterUserActivity extends BaseConfirmationActivity {

  private static final String TAG = ConfirmEmailCodeForRegisterUserActivity.class.getSimpleName();

  /**
   * The store and the sponsor box are both taken from the application instance when the activity
   * is constructed.
   */
  private final BoxStore boxStore = WoodoosApplication.getInstance().getBoxStore();
  private final Box<SponsorModel> sponsorBox = boxStore.boxFor(SponsorModel.class);
  /**
   * ConfirmEmailCallback fills this list and onVerified reads it, including after the return from
   * card registration.
   */
  private final ArrayList<SponsorModel> sponsors = new ArrayList<>();
  private final ConfirmEmailCallback confirmCallback = new ConfirmEmailCallback();
  private final ResendEmailCallback resendCallback = new ResendEmailCallback();

  private ProfilePreferences preferences;
  private String phoneNumber;
  private String accessId;
  private String email;

  private class ResendEmailCallback implements ApiCallbacks.ApiCallback<ResendEmailCodeResponse> {
    @Override
    public void onComplete(ResendEmailCodeResponse response) {
      // The resend response's email token is handed to setDescription; how it is shown is up to
      // the base class.
      setDescription(response.getEmailToken());
    }
  }

  private class ConfirmEmailCallback implements ApiCallbacks.ApiCallback<ConfirmRegisterUserEmailResponse> {
    @Override
    public void onComplete(ConfirmRegisterUserEmailResponse response) {
      // The list is cleared first, so a second confirmation does not add to the previous list.
      sponsors.clear();
      if (response.getSponsors() != null) {
        for (Sponsor apiSponsor : response.getSponsors()) {
          sponsors.add(new SponsorModel(apiSponsor));
        }
      }
      // An empty or missing list leaves the stored sponsors as they were; otherwise removeAll and
      // put run in one transaction, so the box is never seen empty between them.
      if (!sponsors.isEmpty()) {
        boxStore.runInTx(new Runnable() {
          @Override
          public void run() {
            sponsorBox.removeAll();
            sponsorBox.put(sponsors);
          }
        });
      }
      // This broadcast is sent whether or not the stored sponsors changed.
      BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_SPONSOR");
      preferences.setEmailVerifyNeeded(false);

      if (1 == memberCardType) {
        // 10002 is the request code that onActivityResult checks before going on with onVerified
        // once card registration succeeds.
        startActivityForResult(new Intent(ConfirmEmailCodeForRegisterUserActivity.this, RegisterCardNumberActivity.class), 10002);
      } else {
        onVerified();
      }
    }
  }

  /**
   * As after the SMS code: one sponsor is applied, and its profile flag picks the profile form or
   * the passcode screen.
   */
  private void onVerified() {
    // The flow goes on only with exactly one sponsor; zero or several fall through to the toast
    // and the user stays on this screen.
    if (sponsors.size() == 1) {
      SponsorModel sponsor = sponsors.get(0);
      // The whitelist state is read before applySponsorModel runs and is passed on as 1 or 0.
      int whitelistState = preferences.isWhitelisted() ? 1 : 0;
      preferences.applySponsorModel(sponsor);
      // A profile flag of 1 opens the primary sponsor screen; any other value opens the sponsor
      // screen with false.
      if (1 == sponsor.isProfileVisible()) {
        ActivityNavigator.startPrimarySponsorScreen(this, phoneNumber, accessId, whitelistState);
      } else {
        ActivityNavigator.startSponsorScreen(this, phoneNumber, accessId, whitelistState, false);
      }
      return;
    }
    Toast.makeText(this, "This should never happen!!!", Toast.LENGTH_LONG).show();
  }

  @Override
  protected String getBaseDescription() {
    // The e-mail address goes on its own line below the prompt.
    return getString(R.string.Please_type_the_verification_code_we_have_just_sent_to) + '\n' + email;
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.Enter_OTP);
  }

  @Override
  protected void readIntentExtras() {
    preferences = WoodoosApplication.getInstance().getPreferences();
    phoneNumber = preferences.getPhoneNumber();
    accessId = preferences.getRegistrationId();
    email = preferences.getRegistrationEmail();
  }

  @Override
  protected String getLogTag() {
    return TAG;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both checks are needed: a cancelled card registration, or a result for another request code,
    // leaves the user here.
    if (resultCode == RESULT_OK && 10002 == requestCode) {
      onVerified();
    }
  }

  @Override
  protected void submitCode(String code) {
    // When offline, the toast is shown before any request is built, so nothing is queued and the
    // typed code stays.
    if (!NetworkUtils.isConnected(this)) {
      Toast.makeText(this, getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), Toast.LENGTH_LONG).show();
      return;
    }
    ConfirmRegisterUserEmailRestfulApi.Request request = new ConfirmRegisterUserEmailRestfulApi.Request();
    request.setMsisdn(phoneNumber);
    request.setEmail(email);
    request.setAccessId(accessId);
    request.setEmailToken(code);
    // The sponsor business unit comes from preferences, not from the registration fields set
    // above.
    request.setSponsorBU(preferences.getBuId());
    RequestManager.getInstance().enqueue(new ApiRequest<ConfirmRegisterUserEmailResponse>(this, new ConfirmRegisterUserEmailRestfulApi(request), confirmCallback,
            new ApiErrorCallback(this) {
              // Each error path clears the typed code before its usual handling, and API errors
              // are shown through showApiError instead of the default.
              @Override
              public void onConnectionError(Throwable throwable) {
                clearOtp();
                super.onConnectionError(throwable);
              }

              @Override
              public void onApiError(ApiException apiException) {
                clearOtp();
                showApiError(apiException);
              }

              @Override
              public void onHttpError(int code, boolean isServerError) {
                clearOtp();
                super.onHttpError(code, isServerError);
              }

              @Override
              public void onUnauthorized() {

              }
            }, true));
  }

  @Override
  protected void onResendRequested() {
    // Resend uses the same offline guard and sends only the number and access id; its errors go to
    // the base class's presenter.
    if (!NetworkUtils.isConnected(this)) {
      Toast.makeText(this, getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), Toast.LENGTH_LONG).show();
      return;
    }
    ResendEmailCodeRestfulApi.Request request = new ResendEmailCodeRestfulApi.Request();
    request.setMsisdn(phoneNumber);
    request.setAccessId(accessId);
    RequestManager.getInstance().enqueue(new ApiRequest<ResendEmailCodeResponse>(this, new ResendEmailCodeRestfulApi(request), resendCallback,
            presenter, true));
  }

  @Override
  protected String getValidationCode() {
    return getString(R.string.Do_you_want_to_cancel_the_registration_);
  }

  @Override
  protected String getResendLabel() {
    return getString(R.string.You_have_not_received_the_email_);
  }

  @Override
  protected String getCountdownText(int seconds) {
    // The remaining seconds fill the placeholder of the countdown string.
    return getString(R.string.You_have_not_received_the_email__You_can_request_a_new_one_in__d_seconds_, seconds);
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);
  }

  @Override
  protected void saveState(Bundle outState) {
    super.saveState(outState);
  }
}
