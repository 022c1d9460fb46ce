/*
 * Runs the screen where the user types the SMS code that continues a password reset. createIntent
 * packs the phone number, reset id, SMS token and access id into extras, and readIntentExtras
 * reads them back. saveState and restoreState keep the same fields across recreation. submitCode
 * sends the typed code with the phone number and reset id, and on success opens the reset-password
 * screen. onResendRequested asks for a new SMS and replaces resetId with the id in the reply, so
 * later submits and the navigation use the newest id. Each error path of a submit except
 * unauthorized clears the typed code.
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
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmResetPasswordRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.ResendSmsCodeResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.ResendSmsCodeRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;

public class ConfirmSmsCodeForResetPasswordActivity extends BaseConfirmationActivity
{
  /**
   * The fully qualified class name is the prefix for the saved-state keys below, so ACCESS_ID_KEY
   * is this name followed by ".ACCESS_ID".
   */
  private static final String CLASS_NAME = ConfirmSmsCodeForResetPasswordActivity.class.getName();

  private static final String TAG = ConfirmSmsCodeForResetPasswordActivity.class.getSimpleName();
  private static final String ACCESS_ID_KEY = CLASS_NAME + ".ACCESS_ID";
  private static final String PHONE_NUMBER_KEY = CLASS_NAME + ".PHONE_NUMBER";
  private static final String RESET_ID_KEY = CLASS_NAME + ".RESET_ID";
  private String accessId;
  private String phoneNumber;

  /**
   * Starts as the intent extra and is overwritten by ResendSmsCallback after each resend.
   */
  private String resetId;

  /**
   * These extra keys must match the ones read in readIntentExtras. The SMS token is not kept in a
   * field; it only becomes the description text.
   */
  public static Intent createIntent(Context context, String phoneNumber, String resetId, String smsToken, String accessId)
  {
    Intent intent = new Intent(context, ConfirmSmsCodeForResetPasswordActivity.class);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER", phoneNumber);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.RESET_ID", resetId);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SMS_TOKEN", smsToken);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID", accessId);
    return intent;
  }

  @Override
  protected String getBaseDescription()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(getString(R.string.Please_type_the_verification_code_we_have_just_sent_to));
    stringBuilder.append("\n");
    // The two-argument formatNumber, which takes a country ISO code, exists only from API 21, so
    // older devices show the number unformatted.
    if (Build.VERSION.SDK_INT >= 21)
      stringBuilder.append(PhoneNumberUtils.formatNumber(phoneNumber, countryIso));
    else
    {
      stringBuilder.append(phoneNumber);
    }
    return stringBuilder.toString();
  }

  @Override
  protected String getTitleText()
  {
    return getString(R.string.Enter_OTP);
  }

  @Override
  protected void readIntentExtras()
  {
    Intent intent = getIntent();
    phoneNumber = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER");
    resetId = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.RESET_ID");
    accessId = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID");
    // The token goes straight to setDescription. ResendSmsCallback later replaces it the same way
    // with the token from a resend.
    setDescription(intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SMS_TOKEN"));
  }

  @Override
  protected String getLogTag()
  {
    return TAG;
  }

  @Override
  protected void restoreState(Bundle paramBundle)
  {
    // The base state is restored first, then this screen's three fields from the keys written in
    // saveState.
    super.restoreState(paramBundle);
    phoneNumber = paramBundle.getString(PHONE_NUMBER_KEY);
    resetId = paramBundle.getString(RESET_ID_KEY);
    accessId = paramBundle.getString(ACCESS_ID_KEY);
  }

  @Override
  protected void saveState(Bundle paramBundle)
  {
    super.saveState(paramBundle);
    paramBundle.putString(PHONE_NUMBER_KEY, phoneNumber);
    paramBundle.putString(RESET_ID_KEY, resetId);
    paramBundle.putString(ACCESS_ID_KEY, accessId);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // When the activity started under request code 10004 returns, its result code becomes this
    // activity's result and the screen closes.
    if (10004 == requestCode)
    {
      setResult(resultCode);
      finish();
    }
  }

  @Override
  protected void submitCode(String code)
  {
    // When offline, a long toast is shown (length 1 is Toast.LENGTH_LONG) and no request is sent.
    if (!NetworkUtils.isConnected(this))
    {
      Toast.makeText(this, getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), 1).show();
      return;
    }
    ConfirmResetPasswordRestfulApi.Request request = new ConfirmResetPasswordRestfulApi.Request();
    request.setMsisdn(phoneNumber);
    request.setResetId(resetId);
    request.setConfirmedToken(code);
    // The reply is handled asynchronously: success goes to resetSuccessCallback, and failures go
    // to this anonymous handler, which clears the typed OTP before reporting.
    ApiRequest<ApiResponse> confirmRequest = new ApiRequest<>(this, new ConfirmResetPasswordRestfulApi(request), resetSuccessCallback, new ApiErrorCallback(this)
    {
      @Override
      public void onConnectionError(Throwable paramThrowable)
      {
        clearOtp();
        super.onConnectionError(paramThrowable);
      }

      @Override
      public void onApiError(ApiException paramAnonymousApiException)
      {
        // API error 21002 is shown with showApiError instead of the base handler. Any other code
        // clears the OTP and falls through to the base handling.
        if (paramAnonymousApiException.getCode() == 21002)
        {
          clearOtp();
          showApiError(paramAnonymousApiException);
          return;
        }
        clearOtp();
        super.onApiError(paramAnonymousApiException);
      }

      @Override
      public void onHttpError(int paramAnonymousInt, boolean paramAnonymousBoolean)
      {
        clearOtp();
        super.onHttpError(paramAnonymousInt, paramAnonymousBoolean);
      }

      // Left empty, so an unauthorized reply neither clears the OTP nor reaches the base handler.
      @Override
      public void onUnauthorized()
      {
      }
    }, true);
    RequestManager.getInstance().enqueue(confirmRequest);
  }

  @Override
  protected void onResendRequested()
  {
    if (!NetworkUtils.isConnected(this))
    {
      Toast.makeText(this, getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), 1).show();
      return;
    }
    ResendSmsCodeRestfulApi.Request request = new ResendSmsCodeRestfulApi.Request();
    request.setMsisdn(phoneNumber);
    request.setAccessId(resetId);
    // Failures of the resend are reported through the inherited presenter rather than a custom
    // handler.
    ApiRequest<ResendSmsCodeResponse> apiRequest = new ApiRequest<>(this, new ResendSmsCodeRestfulApi(request), resendSmsCallback, presenter, true);
    RequestManager.getInstance().enqueue(apiRequest);
  }

  @Override
  protected String getValidationCode()
  {
    return getString(R.string.Do_you_want_to_cancel_this_action_);
  }

  @Override
  protected String getResendLabel()
  {
    return getString(R.string.You_have_not_received_SMS_);
  }

  @Override
  protected String getCountdownText(int remainingTime)
  {
    // remainingTime fills the format argument of the string resource, so 30 gives the countdown
    // text with 30 in place of the number.
    return getString(R.string.You_have_not_received_SMS__You_can_request_a_new_SMS_in_____n_d_seconds_, new Object[]{Integer.valueOf(remainingTime)});
  }

  /**
   * The callbacks are inner classes, so they read phoneNumber, resetId and accessId when a reply
   * arrives, not when they are created.
   */
  private final ResetSuccessCallback resetSuccessCallback = new ResetSuccessCallback();

  private final ResendSmsCallback resendSmsCallback = new ResendSmsCallback();

  private class ResendSmsCallback implements ApiCallbacks.ApiCallback<ResendSmsCodeResponse>
  {
    @Override
    public void onComplete(ResendSmsCodeResponse paramResendSmsCodeResponse)
    {
      // Later confirm requests and the navigation after success use this new id.
      resetId = paramResendSmsCodeResponse.getResendId();
      setDescription(paramResendSmsCodeResponse.getToken());
    }
  }

  private class ResetSuccessCallback implements ApiCallbacks.ApiCallback<ApiResponse>
  {
    @Override
    public void onComplete(ApiResponse paramApiResponse)
    {
      // Passes the current field values, including any resetId replaced by a resend.
      ActivityNavigator.startResetPassword(ConfirmSmsCodeForResetPasswordActivity.this, phoneNumber, resetId, accessId);
    }
  }
}
