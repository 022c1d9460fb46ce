/*
 * Runs the login screen where the user enters a passcode or uses biometrics. submitLogin sends the
 * phone number, access id and passcode. LoginResponseCallback checks the blocked flag: a blocked
 * account goes to the password-reset helper. Otherwise the passcode is stored, and a reply with
 * exactly one sponsor makes that sponsor active and sends a member-info confirmation, handled by
 * MemberInfoConfirmListener. LoginErrorCallback turns each kind of failure into a message. The
 * biometric button is shown, and its prompt started, only when fingerprint login is on for this
 * number, biometrics are available, and a stored passcode exists.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiPresenterImpl;
import com.jaltavo.gc.affinity.mgc.android.api.callback.PasscodePresenter;
import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor;
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmLoginResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmLoginRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmMemberInfoRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.MemberInfoConfirmListener;
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.passwordreset.PasswordResetHelper;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ExitDialogListener;
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils;
import com.jaltavo.gc.affinity.mgc.android.id.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EnterPasscodeForLoginActivity extends BaseEnterPasscodeActivity
    implements PasscodePresenter.PasscodeView
{
  private static final String CLASS_NAME = EnterPasscodeForLoginActivity.class.getName();

  private static final String TAG = EnterPasscodeForLoginActivity.class.getSimpleName();
  private static final String ACCESS_ID_KEY = CLASS_NAME + ".ACCESS_ID";
  private static final String IS_WHITELISTED_KEY = CLASS_NAME + ".IS_WHITELISTED";

  private String accessId;
  /**
   * Error handler for the member-info request. It is built in initHelpers, so it is null until
   * then.
   */
  private ApiPresenterImpl presenter;
  /**
   * Read from the intent with a default of -1 and from saved state with a default of 0; it is only
   * carried along here.
   */
  private int isWhitelisted;

  public static Intent createIntent(Context context, String phoneNumber, String accessId, int isWhitelisted)
  {
    Intent intent = new Intent(context, EnterPasscodeForLoginActivity.class);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER", phoneNumber);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID", accessId);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.IS_WHITELISTED", isWhitelisted);
    return intent;
  }

  /**
   * Built once per activity; both inner classes read phoneNumber and accessId when a reply
   * arrives.
   */
  private final LoginResponseCallback successCallback = new LoginResponseCallback();
  private final LoginErrorCallback errorCallback = new LoginErrorCallback();

  @Override
  protected void readIntentExtras()
  {
    super.readIntentExtras();
    Intent intent = getIntent();
    accessId = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID");
    isWhitelisted = intent.getIntExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.IS_WHITELISTED", -1);
  }

  @Override
  protected String getLogTag()
  {
    return TAG;
  }

  @Override
  protected void initHelpers()
  {
    super.initHelpers();
    // The base helpers are set up before the presenter is created here.
    presenter = new ApiPresenterImpl(this);
  }

  @Override
  protected void restoreState(Bundle paramBundle)
  {
    super.restoreState(paramBundle);
    // Bundle.getInt returns 0 when the key is missing, unlike the -1 default used for the intent
    // extra.
    isWhitelisted = paramBundle.getInt(IS_WHITELISTED_KEY);
    accessId = paramBundle.getString(ACCESS_ID_KEY);
  }

  @Override
  protected void saveState(Bundle paramBundle)
  {
    super.saveState(paramBundle);
    paramBundle.putInt(IS_WHITELISTED_KEY, isWhitelisted);
    paramBundle.putString(ACCESS_ID_KEY, accessId);
  }

  @Override
  protected void setupViews()
  {
    super.setupViews();
    // Runs after the base views exist, because it sets the visibility of touchIdView.
    updateSubmitVisibility();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // When request 10004 returns, the screen closes without setting its own result.
    if (10004 == requestCode)
      finish();
  }

  @Override
  protected void onPasscodeEntered()
  {
    submitLogin();
  }

  @Override
  public void onDismissed()
  {
    // Dismissing the presenter's dialog clears the entered passcode so the user can type it again.
    onPasscodeReset();
  }

  @Override
  protected void onCancel()
  {
    KeyboardUtils.hideKeyboard(this);
    // The keyboard is hidden first so it does not cover the confirmation dialog.
    DialogUtils.showOptionsMessage(this, false, getString(R.string.Do_you_want_to_cancel_your_login_), new ExitDialogListener(this, null));
  }

  @Override
  protected String getForgotPasswordTarget()
  {
    // The forgot-password flow from the base class is keyed on this access id.
    return accessId;
  }

  private void submitLogin()
  {
    ConfirmLoginRestfulApi.Request confirmRequest = new ConfirmLoginRestfulApi.Request();
    confirmRequest.setMsisdn(phoneNumber);
    confirmRequest.setAccessId(accessId);
    // enteredPasscode is the inherited value that onPasscodeEntered reacts to.
    confirmRequest.setPassword(enteredPasscode);
    RequestManager.getInstance().enqueue(new ApiRequest<>(this, new ConfirmLoginRestfulApi(confirmRequest), successCallback, errorCallback, true));
  }

  private void submitMemberInfo(String sponsorBuId)
  {
    ConfirmMemberInfoRestfulApi.Request memberInfoRequest = new ConfirmMemberInfoRestfulApi.Request();
    memberInfoRequest.setMsisdn(phoneNumber);
    memberInfoRequest.setAccessId(accessId);
    memberInfoRequest.setSponsorBU(sponsorBuId);
    RequestManager.getInstance().enqueue(new ApiRequest<>(this, new ConfirmMemberInfoRestfulApi(memberInfoRequest), new MemberInfoConfirmListener(this, phoneNumber, false), presenter, true));
  }

  private void updateSubmitVisibility()
  {
    // A blank or missing stored value keeps the biometric option hidden.
    String msisdnEncrypted = loadStoredPasscode();
    if ((sessionStore.getFingerprintStatus(phoneNumber)) && (sessionStore.isBiometricAvailable()) && (StringUtils.isNotBlank(msisdnEncrypted)))
    {
      touchIdView.setVisibility(View.VISIBLE);
      // post queues the prompt on the view's message queue, so authentication starts after
      // setupViews has returned.
      touchIdView.post(new Runnable()
      {
        @Override
        public void run()
        {
          authenticateWithBiometric();
        }
      });
    }
    else
    {
      touchIdView.setVisibility(View.INVISIBLE);
    }
  }

  private class LoginErrorCallback implements ApiErrorListener
  {
    @Override
    public void onConnectionError(Throwable throwable)
    {
      // The connection is checked again here, so a failure while online shows the generic message
      // and one while offline shows the offline message.
      if (NetworkUtils.isConnected(EnterPasscodeForLoginActivity.this))
        showError(getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_));
      else
        showError(getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_));
    }

    @Override
    public void onApiError(ApiException apiException)
    {
      showApiError(apiException);
    }

    @Override
    public void onHttpError(int httpCode, boolean isHttpResponse)
    {
      showError(getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_));
    }

    @Override
    public void onUnauthorized()
    {
      // An unauthorized reply to the login request is shown as a wrong passcode.
      showError(getString(R.string.Passcode_incorrect));
    }
  }

  private class LoginResponseCallback implements ApiCallbacks.ApiCallback<ConfirmLoginResponse>
  {
    @Override
    public void onComplete(ConfirmLoginResponse response)
    {
      // A null flag counts as 0 (not blocked), and only the value 1 takes the blocked path.
      int isBlockedValue = NullSafeUnboxer.instance.intValueOrZero(response.getIsBlocked());
      if (1 == isBlockedValue)
      {
        // The typed passcode is cleared before the reset or blocked flow takes over, and nothing
        // is stored.
        onPasscodeReset();
        PasswordResetHelper.resetPasswordOrShowBlocked(EnterPasscodeForLoginActivity.this, phoneNumber, accessId, true);
        return;
      }
      List<Sponsor> sponsors = response.getSponsors();

      // The passcode is stored only after the blocked check passes.
      storePasscode();

      // Only a list of exactly one sponsor goes on to the member-info request. Any other size
      // shows a toast and stops.
      if (sponsors.size() == 1)
      {
        Sponsor sponsor = sponsors.get(0);
        sessionStore.applySponsor(sponsor);
        submitMemberInfo(sponsor.getBuId());
        return;
      }
      Toast.makeText(EnterPasscodeForLoginActivity.this, "This should never happen!!!", Toast.LENGTH_LONG).show();
    }

  }
}
