/*
 * Runs the registration screen where the user sets a passcode. The base class collects it twice;
 * onPasscodeEntered changes the prompt to ask for verification, and onPasscodesMatch submits the
 * registration. submitRegistration builds the member-info request from the session store and
 * stored profile, with the profile fields sent only when isProfileVisible is set. isProfileVisible
 * also decides whether cancel simply closes the screen or asks through a dialog.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.PasscodePresenter;
import com.jaltavo.gc.affinity.mgc.android.api.registration.ConfirmMemberInfoRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.registration.RegistrationMemberInfoCallback;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.LogoutDialogListener;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.model.storage.Profile;

import org.apache.commons.lang3.StringUtils;

public class EnterPasscodeForRegistrationActivity extends BaseConfirmPasscodeActivity
  implements PasscodePresenter.PasscodeView
{
  private static final String CLASS_NAME = EnterPasscodeForRegistrationActivity.class.getName();

  private static final String TAG = EnterPasscodeForRegistrationActivity.class.getSimpleName();
  private static final String ACCESS_ID_KEY = CLASS_NAME + ".ACCESS_ID";
  private static final String IS_PROFILE_VISIBLE_KEY = CLASS_NAME + ".IS_PROFILE_VISIBLE";
  private static final String IS_WHITELISTED_KEY = CLASS_NAME + ".IS_WHITELISTED";

  private String accessId;
  /**
   * This one flag controls both the cancel behaviour and whether profile details go into the
   * request.
   */
  private boolean isProfileVisible;
  private int isWhitelisted;
  private PasscodePresenter presenter;

  public static Intent createIntent(Context context, String phoneNumber, String accessId, int isWhitelisted, boolean isProfileVisible)
  {
    Intent intent = new Intent(context, EnterPasscodeForRegistrationActivity.class);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER", phoneNumber);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID", accessId);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.IS_WHITELISTED", isWhitelisted);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.IS_PROFILE_VISIBLE", isProfileVisible);
    return intent;
  }

  /**
   * Hides the forgot-password link. The error text view is reused as a prompt in setupViews.
   */
  private void hideErrorMessage()
  {
    forgotPasswordView.setVisibility(View.GONE);
  }

  @Override
  protected void onPasscodeReset()
  {
    super.onPasscodeReset();
  }

  @Override
  protected void onPasscodesMatch()
  {
    submitRegistration();
  }

  @Override
  public void onDismissed()
  {
    onPasscodeReset();
  }

  @Override
  protected void readIntentExtras()
  {
    super.readIntentExtras();
    Intent intent = getIntent();
    accessId = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID");
    // Defaults to -1 when the extra is absent; it is only passed through to
    // RegistrationMemberInfoCallback.
    isWhitelisted = intent.getIntExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.IS_WHITELISTED", -1);
    isProfileVisible = intent.getBooleanExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.IS_PROFILE_VISIBLE", false);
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
    // Created here so submitRegistration can pass it as the error handler.
    presenter = new PasscodePresenter(this, this);
  }

  @Override
  protected void restoreState(Bundle paramBundle)
  {
    super.restoreState(paramBundle);
    // Bundle.getInt and getBoolean return 0 and false when the keys are missing.
    isWhitelisted = paramBundle.getInt(IS_WHITELISTED_KEY);
    isProfileVisible = paramBundle.getBoolean(IS_PROFILE_VISIBLE_KEY);
    accessId = paramBundle.getString(ACCESS_ID_KEY);
  }

  @Override
  protected void saveState(Bundle paramBundle)
  {
    super.saveState(paramBundle);
    paramBundle.putInt(IS_WHITELISTED_KEY, isWhitelisted);
    paramBundle.putBoolean(IS_PROFILE_VISIBLE_KEY, isProfileVisible);
    paramBundle.putString(ACCESS_ID_KEY, accessId);
  }

  @Override
  protected void setupViews()
  {
    super.setupViews();
    hideErrorMessage();
    titleView.setText(R.string.Set_Passcode);
    // The error-message view is reused as a white instruction line rather than an error.
    TextView errorView = findViewById(R.id.tvErrorMessage);
    errorView.setText(R.string.Enter_your_new_passcode);
    errorView.setTextColor(getResources().getColor(R.color.theme_color_white));
  }

  @Override
  protected void onPasscodeEntered()
  {
    super.onPasscodeEntered();
    // Once the base class has set confirmPasscode, the prompt changes to ask the user to verify.
    if (!StringUtils.isBlank(confirmPasscode)) {
      TextView errorView = findViewById(R.id.tvErrorMessage);
      errorView.setText(R.string.Verify_your_new_passcode);
      errorView.setTextColor(getResources().getColor(R.color.theme_color_white));
    }
  }

  @Override
  protected void onCancel()
  {
    // With the profile screen in the back stack, cancelling returns RESULT_CANCELED to it.
    // Otherwise the user must confirm through a dialog.
    if (isProfileVisible)
    {
      setResult(Activity.RESULT_CANCELED);
      finish();
    }
    else
    {
      DialogUtils.showOptionsMessage(this, false, getString(R.string.Do_you_want_to_cancel_the_registration_), new LogoutDialogListener(this, null));
    }
  }

  @Override
  protected String getForgotPasswordTarget()
  {
    return accessId;
  }

  private void submitRegistration()
  {
    Profile profile = sessionStore.getProfile();
    String email = sessionStore.getEmail();
    ConfirmMemberInfoRestfulApi.Request memberInfoRequest = new ConfirmMemberInfoRestfulApi.Request();
    memberInfoRequest.setMsisdn(phoneNumber);
    memberInfoRequest.setAccessId(accessId);
    // Email precedence: the session email, else the profile email, else none. A blank session
    // email with profile email "a@b" sends "a@b".
    if (StringUtils.isNotBlank(email))
      memberInfoRequest.setEmail(email);
    else if (StringUtils.isNotBlank(profile.getEmail()))
      memberInfoRequest.setEmail(profile.getEmail());
    // Profile details are sent only when the profile step was shown, including the profile's
    // member card number.
    if (isProfileVisible)
    {
      memberInfoRequest.setFirstName(profile.getFirstName());
      memberInfoRequest.setLastName(profile.getLastName());
      memberInfoRequest.setGender(profile.getGender());
      memberInfoRequest.setBirthday(profile.getBirthDate());
      memberInfoRequest.setZipCode(profile.getZipCode());
      memberInfoRequest.setCity(profile.getCity());
      memberInfoRequest.setAddress(profile.getAddress());
      memberInfoRequest.setMemberCardNumber(profile.getMemberCardNumber());
    }
    // A non-blank member card number in the session store overrides the profile's value set just
    // above.
    if (StringUtils.isNotBlank(sessionStore.getMemberCardNumber())) {
      memberInfoRequest.setMemberCardNumber(sessionStore.getMemberCardNumber());
    }
    memberInfoRequest.setPassword(enteredPasscode);
    memberInfoRequest.setSponsorBU(sessionStore.getBuId());
    // Success goes to RegistrationMemberInfoCallback with the phone number and isWhitelisted;
    // failures go to the presenter.
    RequestManager.getInstance().enqueue(new ApiRequest<>(this, new ConfirmMemberInfoRestfulApi(memberInfoRequest), new RegistrationMemberInfoCallback(this, phoneNumber, isWhitelisted), presenter, true));
  }
}
