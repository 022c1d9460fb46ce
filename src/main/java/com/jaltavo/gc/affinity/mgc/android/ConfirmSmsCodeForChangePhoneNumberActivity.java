/*
 * Confirms a change of the account's phone number with an SMS code, using the hooks of
 * BaseConfirmationActivity. The new number, confirmation id and token arrive as intent extras.
 * They are kept across recreation through saveState and restoreState, and they feed both the
 * confirm and the resend requests. A successful confirm enqueues a best-effort merge request that
 * pairs the stored old number with the new one, then shows a dialog whose dismissal starts the
 * portal. A resend replaces the id and token, so a later submit carries the id from the latest
 * resend.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorCallback;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmChangePhoneNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.MergeZendeskMemberRequestApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.ResendSmsCodeResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.ResendSmsCodeRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.InfoDialog;

public class ConfirmSmsCodeForChangePhoneNumberActivity extends BaseConfirmationActivity {

  private static final String TAG = ConfirmSmsCodeForChangePhoneNumberActivity.class.getSimpleName();

  private static final String CLASS_NAME = ConfirmSmsCodeForChangePhoneNumberActivity.class.getName();
  /**
   * Saved-state keys are prefixed with the class name and are separate from the literal intent
   * extra keys used by createIntent and readIntentExtras.
   */
  private static final String KEY_CONFIRMED_ID = CLASS_NAME + ".CONFIRMED_ID";
  private static final String KEY_CONFIRMED_TOKEN = CLASS_NAME + ".CONFIRMED_TOKEN";
  private static final String KEY_NEW_PHONE_NUMBER = CLASS_NAME + ".NEW_PHONE_NUMBER";

  /**
   * Each callback is created once per activity and reused by every request of its kind; the inner
   * classes read and write this activity's fields.
   */
  private final ChangeSuccessCallback changeSuccessCallback = new ChangeSuccessCallback();
  private final IgnoreResponseCallback ignoreResponseCallback = new IgnoreResponseCallback();
  private final ChangeNumberResendCallback resendCallback = new ChangeNumberResendCallback();
  private final ErrorLogCallback errorCallback = new ErrorLogCallback();

  private String newPhoneNumber;
  private String confirmedId;
  private String confirmedToken;

  /**
   * Runs only after the server accepts the code. The merge request is enqueued before the dialog
   * appears and its outcome is discarded, so the dialog never waits on it.
   */
  private class ChangeSuccessCallback implements ApiCallbacks.ApiCallback<ApiResponse> {
    @Override
    public void onComplete(final ApiResponse response) {
      mergeZendeskMember();
      DialogUtils.showMessageWithListener(ConfirmSmsCodeForChangePhoneNumberActivity.this, false,
              ConfirmSmsCodeForChangePhoneNumberActivity.this.getString(R.string.Please_use_the_new_phone_number_to_login),
              new InfoDialog.DismissRequestListener() {
                @Override
                public void onDismissRequest(final BaseDialog dialog) {
                  dialog.dismiss();
                  // The flow is left only from the dialog's dismiss request, not when the confirm
                  // response arrives.
                  ActivityNavigator.startPortal();
                }
              });
    }
  }

  private class ErrorLogCallback implements ApiCallbacks.ErrorCallback {
    @Override
    public void onConnectionError(final Throwable e) {
      // Failures of the merge request are ignored.
    }
  }

  /**
   * Builds the merge request from stored preferences: the old member id, and the stored phone
   * number as the old msisdn, with newPhoneNumber as the new one. It therefore depends on
   * preferences still holding the old number when the confirm succeeds. When offline, it only
   * shows a toast and the merge is not retried.
   */
  private void mergeZendeskMember() {
    if (NetworkUtils.isConnected(this)) {
      ProfilePreferences mPrefs = WoodoosApplication.getInstance().getPreferences();

      MergeZendeskMemberRequestApi.Request request = new MergeZendeskMemberRequestApi.Request();
      request.setBuId(mPrefs.getBuId());
      request.setOldMemberId(mPrefs.getProfile().getMemberId());
      request.setMsisdn(mPrefs.getPhoneNumber());
      request.setNewMsisdn(newPhoneNumber);

      // Success goes to ignoreResponseCallback and connection errors go to errorCallback, and both
      // do nothing.
      RequestManager.getInstance().enqueue(new ApiRequest<ApiResponse>(this, new MergeZendeskMemberRequestApi(request), ignoreResponseCallback, errorCallback, true));
    } else {
      Toast.makeText(this, this.getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), Toast.LENGTH_LONG).show();
    }
  }

  private class IgnoreResponseCallback implements ApiCallbacks.ApiCallback<ApiResponse> {
    @Override
    public void onComplete(ApiResponse response) {
      // The merge result is not needed.
    }
  }

  private class ChangeNumberResendCallback implements ApiCallbacks.ApiCallback<ResendSmsCodeResponse> {
    @Override
    public void onComplete(final ResendSmsCodeResponse response) {
      // The resend returns a fresh id and token. Storing them here means the next submitCode and
      // onResendRequested send this id instead of the one from the intent, and saveState keeps it
      // across recreation.
      confirmedId = response.getResendId();
      confirmedToken = response.getToken();
      setDescription(confirmedToken);
    }
  }

  /**
   * These key strings must match the literals read in readIntentExtras; a mismatch leaves the
   * fields null.
   */
  public static Intent createIntent(final Context context, final String newPhoneNumber, final String confirmedId,
      final String confirmedToken) {
    Intent intent = new Intent(context, ConfirmSmsCodeForChangePhoneNumberActivity.class);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.NEW_PHONE_NUMBER", newPhoneNumber);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CONFIRMED_ID", confirmedId);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CONFIRMED_TOKEN", confirmedToken);
    return intent;
  }

  @Override
  protected String getBaseDescription() {
    // Joins the prompt and the number with a newline. From API 21 (LOLLIPOP), the number is
    // formatted by PhoneNumberUtils with the inherited countryIso; older devices show it as passed
    // in.
    return getString(R.string.Please_type_the_verification_code_we_have_just_sent_to) + '\n' +
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? PhoneNumberUtils.formatNumber(newPhoneNumber, countryIso) : newPhoneNumber);
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.Enter_OTP);
  }

  @Override
  protected void readIntentExtras() {
    Intent intent = getIntent();
    newPhoneNumber = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.NEW_PHONE_NUMBER");
    confirmedId = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CONFIRMED_ID");
    confirmedToken = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CONFIRMED_TOKEN");
    // The description is set from the token given at creation, which is the same call the resend
    // callback later makes with a newer token.
    setDescription(confirmedToken);
  }

  @Override
  protected String getLogTag() {
    return TAG;
  }

  @Override
  protected void initHelpers() {
    super.initHelpers();
    // presenter is the error callback for resend requests in onResendRequested, so it must be set
    // before any resend is enqueued.
    presenter = new ApiErrorHandler(this);
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);
    // Values written by saveState are read back under the class-name-prefixed keys; a key absent
    // from the bundle yields null.
    confirmedId = savedInstanceState.getString(KEY_CONFIRMED_ID);
    confirmedToken = savedInstanceState.getString(KEY_CONFIRMED_TOKEN);
    newPhoneNumber = savedInstanceState.getString(KEY_NEW_PHONE_NUMBER);
  }

  @Override
  protected void saveState(Bundle outState) {
    super.saveState(outState);
    outState.putString(KEY_CONFIRMED_ID, confirmedId);
    outState.putString(KEY_CONFIRMED_TOKEN, confirmedToken);
    outState.putString(KEY_NEW_PHONE_NUMBER, newPhoneNumber);
  }

  @Override
  protected void submitCode(final String code) {
    // When offline, nothing is sent and only a toast is shown; the typed OTP stays in place.
    if (NetworkUtils.isConnected(this)) {
      ProfilePreferences mPrefs = WoodoosApplication.getInstance().getPreferences();

      ConfirmChangePhoneNumberRestfulApi.Request request = new ConfirmChangePhoneNumberRestfulApi.Request();
      request.setBuId(mPrefs.getBuId());
      request.setMsisdn(mPrefs.getPhoneNumber());
      request.setConfirmedId(confirmedId);
      request.setNewMsisdn(newPhoneNumber);
      // The code the user typed travels in the confirmed-token field; the confirmedToken field
      // itself is not sent.
      request.setConfirmedToken(code);

      // Each error path below clears the OTP before delegating or showing the error, except
      // onUnauthorized, which does nothing.
      RequestManager.getInstance().enqueue(new ApiRequest<ApiResponse>(this, new ConfirmChangePhoneNumberRestfulApi(request), changeSuccessCallback,
              new ApiErrorCallback(this) {
                @Override
                public void onConnectionError(Throwable throwable) {
                  clearOtp();
                  super.onConnectionError(throwable);
                }

                // A 401 answer is left unhandled: no message, no navigation, and the OTP is
                // not cleared.
                @Override
                public void onUnauthorized() {

                }

                @Override
                public void onApiError(ApiException apiException) {
                  // This error code is shown by the screen itself instead of the generic handling.
                  if (apiException.getCode() == 21002) {
                    clearOtp();
                    showApiError(apiException);
                  } else {
                    clearOtp();
                    super.onApiError(apiException);
                  }
                }

                @Override
                public void onHttpError(int code, boolean isServerError) {
                  clearOtp();
                  super.onHttpError(code, isServerError);
                }
              }, true));
    } else {
      Toast.makeText(this, this.getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onResendRequested() {
    if (NetworkUtils.isConnected(this)) {
      ResendSmsCodeRestfulApi.Request request = new ResendSmsCodeRestfulApi.Request();
      // The resend targets the new number, with the current confirmedId as the access id.
      request.setMsisdn(newPhoneNumber);
      request.setAccessId(confirmedId);

      RequestManager.getInstance().enqueue(new ApiRequest<ResendSmsCodeResponse>(this, new ResendSmsCodeRestfulApi(request), resendCallback,
              presenter, true));
    } else {
      Toast.makeText(this, this.getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected String getValidationCode() {
    return getString(R.string.Do_you_want_to_cancel_this_action_);
  }

  @Override
  protected String getResendLabel() {
    return getString(R.string.You_have_not_received_SMS_);
  }

  @Override
  protected String getCountdownText(int currentCountdownProgress) {
    // The remaining seconds are the format argument of the string resource, so a progress of 30
    // yields the text with 30 in its placeholder.
    return getString(R.string.You_have_not_received_SMS__You_can_request_a_new_SMS_in_____n_d_seconds_, currentCountdownProgress);
  }

}
