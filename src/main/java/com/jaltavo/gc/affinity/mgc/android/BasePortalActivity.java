/*
 * Drives the phone-number entry screen that starts both registration and login. On creation it
 * queues a country-list load and a system-parameters request, shows a one-time expired-session
 * message and starts the image sync service. When the countries arrive, the calling-code picker is
 * enabled and the default code and example-number hint are filled in. Next validates the code and
 * number, stores the formatted result in phoneNumber and sends it for validation. The response
 * opens either SMS confirmation with the access id and registration token or passcode entry. A
 * picker result (request 40022) replaces the code and hint, and onDestroy releases process-wide
 * resources.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.OkHttpClientProvider;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiPresenterImpl;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersResponse;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.ValidatePhoneNumberResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.ValidatePhoneNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.SettingsPreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.country.loader.CountryListTask;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.json.model.Country;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.payment.api.ReleaseLog;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;
import com.jaltavo.gc.affinity.mgc.android.util.CallingCodeResolver;
import com.jaltavo.gc.affinity.mgc.android.util.PhoneNumberFormatter;
import com.jaltavo.gc.affinity.mgc.android.util.StorageUtils;
import com.jaltavo.gc.affinity.mgc.android.util.TermsAgreementText;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.screen.EditTextClearHelperKt;
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils;

import java.util.ArrayList;

import kotlin.Pair;

import org.apache.commons.lang3.StringUtils;

public abstract class BasePortalActivity extends BaseActivity {
  private static final String TAG = BasePortalActivity.class.getSimpleName();
  private static final String CLASS_NAME = BasePortalActivity.class.getName();
  /**
   * Bundle keys for saveState and restoreState, prefixed with the full class name so they cannot
   * clash with keys stored by the base class.
   */
  private static final String EXTRA_ACCESS_ID = CLASS_NAME + ".ACCESS_ID";
  private static final String EXTRA_CALLING_CODE = CLASS_NAME + ".CALLING_CODE";
  private static final String EXTRA_PHONE_NUMBER = CLASS_NAME + ".PHONE_NUMBER";
  private static final String EXTRA_REGISTRATION_TOKEN = CLASS_NAME + ".REGISTRATION_TOKEN";

  /**
   * Filled only from a validation response for a new user, then saved and restored with the
   * instance state so it survives recreation.
   */
  private String accessId;
  private String registrationToken;
  /**
   * Formatted full number written as a side effect of validateInput and sent as the msisdn, so it
   * holds whatever the last successful validation produced.
   */
  private String phoneNumber;
  /**
   * Starts as the settings default from applyCountry, is replaced by a picker result, and is
   * passed back to the picker as the current selection.
   */
  private String callingCode;
  private View parentLayout;
  private Button nextButton;
  private View countryCodeMask;
  private EditText countryCodeField;
  private EditText phoneNumberField;

  /**
   * Kept in a field so the previous country's formatter can be removed before a new one is added;
   * otherwise several formatting watchers would act on the same text.
   */
  private PhoneNumberFormattingTextWatcher phoneNumberWatcher;

  /**
   * Each listener is created once per activity and reused, so attaching one again does not
   * allocate anything.
   */
  private final CountryCodeClickListener countryCodeClickListener = new CountryCodeClickListener();
  private final NextClickListener nextClickListener = new NextClickListener();
  private final MaskClickListener maskClickListener = new MaskClickListener();
  private final CountriesListener countriesListener = new CountriesListener();
  private final ValidatePhoneListener validatePhoneListener = new ValidatePhoneListener();

  private ApiPresenterImpl apiClient;
  private SettingsPreferences session;
  private ProfilePreferences loginState;

  /**
   * Reads the phoneNumber field rather than the text on screen, so it relies on validateInput or
   * restored state having set it; onPermissionResult also calls it.
   */
  protected void requestValidation() {
    final ValidatePhoneNumberRestfulApi.Request request = new ValidatePhoneNumberRestfulApi.Request();
    request.setMsisdn(phoneNumber);
    RequestManager.getInstance().enqueue(new ApiRequest<>(this, new ValidatePhoneNumberRestfulApi(request), validatePhoneListener,
      apiClient, true));
  }

  @Override
  protected void bindViews() {
    parentLayout = findViewById(R.id.clParent);
    countryCodeMask = findViewById(R.id.vCountryCodeMask);
    countryCodeField = findViewById(R.id.etCountryCode);
    phoneNumberField = findViewById(R.id.etPhoneNumber);
    nextButton = findViewById(R.id.componentNormalButtonNext);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_base_portal;
  }

  @Override
  protected void readIntentExtras() {
    // no extra
  }

  @Override
  protected String getLogTag() {
    return TAG;
  }

  @Override
  protected void initHelpers() {
    final WoodoosApplication app = WoodoosApplication.getInstance();

    // session wraps the app services (default calling code, permission flags, PSP id) and
    // loginState the login preferences; handleInvalidSession and onActivityResult need loginState.
    session = app.getAppServices();
    loginState = app.getPreferences();

    apiClient = new ApiPresenterImpl(this);

    // Clears the application-wide session on every helper initialisation of this screen,
    // recreation included.
    clearSessionData();
  }

  @Override
  protected void restoreState(Bundle savedState) {
    // Bundle.getString returns null for a missing key, so any value not yet set before saving
    // comes back as null.
    accessId = savedState.getString(EXTRA_ACCESS_ID);
    phoneNumber = savedState.getString(EXTRA_PHONE_NUMBER);
    registrationToken = savedState.getString(EXTRA_REGISTRATION_TOKEN);
    callingCode = savedState.getString(EXTRA_CALLING_CODE);
  }

  @Override
  protected void saveState(Bundle outState) {
    outState.putString(EXTRA_ACCESS_ID, accessId);
    outState.putString(EXTRA_PHONE_NUMBER, phoneNumber);
    outState.putString(EXTRA_REGISTRATION_TOKEN, registrationToken);
    outState.putString(EXTRA_CALLING_CODE, callingCode);
  }

  @Override
  protected void setupViews() {
    // Caps input at 15 characters, the digit limit of an E.164 number.
    DialogUtils.setMaxLength(phoneNumberField, 15);
    parentLayout.setOnClickListener(maskClickListener);
    nextButton.setOnClickListener(nextClickListener);
    EditTextClearHelperKt.setupClearButtonWithAction(phoneNumberField);
    TermsAgreementText termsAgreementText = new TermsAgreementText(this, findViewById(R.id.tvTermAndPolicy), false);
    termsAgreementText.applyTermsLinks();
    KeyboardUtils.hideKeyboard(this);
    // The empty/non-empty check is the only gate on Next: zero length dims it to 0.4 alpha and
    // disables it, and any character, even a space, enables it; validateInput handles the rest.
    phoneNumberField.addTextChangedListener(new TextWatcher() {

      public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
          nextButton.setAlpha(0.4f);
          nextButton.setEnabled(false);
        } else {
          nextButton.setAlpha(1f);
          nextButton.setEnabled(true);
        }
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no use
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no use
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 40022 is the request code used by CountryCodeClickListener; data is checked because the
    // picker could return OK without an intent.
    if (Activity.RESULT_OK == resultCode && 40022 == requestCode && null != data) {

      final String callingCode = data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SELECTED_CALLING_CODE");
      final String exampleNumber = data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SELECTED_EXAMPLE_NUMBER");
      final String countryIso = data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SELECTED_EXAMPLE_COUNTRY");

      // update values
      this.callingCode = callingCode;
      countryCodeField.setText(callingCode);
      // A null ISO leaves the example number unformatted and removes the current formatter without
      // adding a new one; see updatePhoneHint.
      updatePhoneHint(exampleNumber, countryIso);
    } else if (0 != resultCode && loginState.isLoggedIn()) {

      // Reached for any non-zero result while logged in, including RESULT_OK (-1) from another
      // screen or from the picker with null data; the result is passed up and the portal closes.
      setResult(resultCode);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // Context.getColor(int) exists only from API 23, so the status bar is recoloured only on those
    // versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().setStatusBarColor(getColor(R.color.theme_color_b1));
    }
    loadCountries();
    // Reads loginState, so it needs initHelpers to have set that field before this line.
    handleInvalidSession();
    SyncScheduler.startImageService(this);
    // Requests system parameters only to store the default PSP id; a null body changes nothing and
    // connection errors produce no feedback.
    ApiRequest<GetSystemParametersResponse> systemParametersApiRequest = new ApiRequest<>(this, new GetSystemParametersRestfulApi(),
      new ApiCallbacks.ApiCallback<GetSystemParametersResponse>() {
        @Override
        public void onComplete(GetSystemParametersResponse data) {
          if (data != null) {
            WoodoosApplication.getInstance().getAppServices().setDefaultPspId(data.getDefaultPspId());
          }
        }
      }, new ApiCallbacks.ErrorCallback() {
      @Override
      public void onConnectionError(Throwable error) {

      }
    }, false);
    RequestManager.getInstance().enqueue(systemParametersApiRequest);
  }

  @Override
  protected void onDestroy() {
    // The items released here (Picasso cache, request queue, cleaners, shared OkHttp client,
    // release log) are process-wide, so destroying this activity resets them for the whole app.
    super.onDestroy();
    StorageUtils.clearPicassoCache(this);
    RequestManager.clear();
    AppCleaner.clearAll();
    OkHttpClientProvider.INSTANCE.release();
    ReleaseLog.release();
  }

  @Override
  @SuppressLint({"NewApi"})
  public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, perms, grantResults);

    if (grantResults.length > 0) {
      // grantResults[i] belongs to perms[i]; each permission is reported separately, so several
      // grants can trigger several validation requests.
      for (int i = 0; i < grantResults.length; i++) {
        boolean granted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
        onPermissionResult(granted, perms[i]);
      }
    }
  }

  private void handleInvalidSession() {
    // The flag is cleared before the dialog is shown, so one 401 produces exactly one message.
    if (loginState.isHttp401Unauthorized()) {
      loginState.setHttp401Unauthorized(false);
      DialogUtils.showMessage(this, true, getString(R.string.Your_login_session_is_not_valid__please_login_again));
    }
  }

  private void updatePhoneHint(String exampleNumber, String countryIso) {
    // The country-aware PhoneNumberFormattingTextWatcher constructor and
    // PhoneNumberUtils.formatNumber(String, String) are API 21+, so older devices get the raw
    // example number as the hint.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (null != phoneNumberWatcher) {
        phoneNumberField.removeTextChangedListener(phoneNumberWatcher);
      }

      if (null != countryIso) {
        phoneNumberWatcher = new PhoneNumberFormattingTextWatcher(countryIso);
        phoneNumberField.addTextChangedListener(phoneNumberWatcher);
        exampleNumber = PhoneNumberUtils.formatNumber(exampleNumber, countryIso);
      }
    }
    phoneNumberField.setHint(exampleNumber);
  }

  private void loadCountries() {
    final CountryListTask task = new CountryListTask(this, countriesListener, true);
    RequestManager.getInstance().enqueue(task);
  }

  private void clearSessionData() {
    final WoodoosApplication application = WoodoosApplication.getInstance();
    application.clearSession();
  }

  private void onPermissionResult(boolean isGranted, String permission) {
    if (isGranted) {
      WoodoosApplication.getInstance().getAppServices().setPermissionStatus(permission, true);
      requestValidation();
    } else {
      if (Manifest.permission.CALL_PHONE.equals(permission)) {
        DialogUtils.showMessage(this, false, "Permission required");
      }
    }
  }

  private void applyCountry(String exampleNumber, String countryIso) {
    countryCodeMask.setOnClickListener(countryCodeClickListener);
    // The code comes from the settings default, not from the resolver result, which supplies only
    // the example number and ISO used for the hint.
    callingCode = session.getDefaultCallingCode();
    countryCodeField.setText(callingCode);
    updatePhoneHint(exampleNumber, countryIso);
  }

  private boolean validateInput() {
    // Joins the trimmed code and number, e.g. "62" and "8123456" give "628123456".
    // PhoneNumberFormatter decides validity, and a null result shows the format error.
    final String code = countryCodeField.getText().toString().trim();
    final String number = phoneNumberField.getText().toString().trim();
    final String fullNumber = code + number;
    boolean isValid = true;

    // isBlank short-circuits, so the formatter is not called for blank input and phoneNumber keeps
    // its previous value; otherwise phoneNumber takes the formatter's result, null included.
    if (StringUtils.isBlank(fullNumber) || null == (phoneNumber = PhoneNumberFormatter.format(this, fullNumber))) {
      DialogUtils.showMessage(this, true, getString(R.string.Invalid_phone_number_format));
      isValid = false;
    }
    return isValid;
  }

  private class MaskClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Tapping the background hides the soft keyboard.
      KeyboardUtils.hideKeyboard(BasePortalActivity.this);
    }
  }

  private class CountriesListener implements ApiCallbacks.ApiCallback<ArrayList<Country>> {

    @Override
    public void onComplete(ArrayList<Country> countries) {
      final CallingCodeResolver resolver = new CallingCodeResolver(BasePortalActivity.this, countries);
      // component1 is used as the example number and component2 as the country ISO; applyCountry
      // also attaches the picker listener, so the code cannot be changed before this callback
      // runs.
      final Pair<String, String> result = resolver.value();
      applyCountry(result.component1(), result.component2());
    }
  }

  private class NextClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      if (validateInput()) {
        requestValidation();
      }
    }
  }

  private class ValidatePhoneListener implements ApiCallbacks.ApiCallback<ValidatePhoneNumberResponse> {

    @Override
    public void onComplete(ValidatePhoneNumberResponse data) {
      final int REGISTERED = 0;
      // A null registered flag is turned into 0, which takes the new-user branch below.
      final int isRegistered = NullSafeUnboxer.instance.intValueOrZero(data.getIsRegistered()); // check does this user has already registered
      final String responseAccessId = data.getAccessId();

      // A value of 0 (named REGISTERED here) starts SMS confirmation and keeps the access id and
      // token for saveState; any other value goes to passcode entry, and the value itself is
      // passed on.
      if (REGISTERED == isRegistered) {
        // new user
        accessId = responseAccessId;
        registrationToken = data.getRegistrationToken();
        ActivityNavigator.startConfirmSmsCodeForRegistration(BasePortalActivity.this, phoneNumber, accessId, registrationToken);
      } else {
        // already registered
        ActivityNavigator.startEnterPasscodeForLogin(BasePortalActivity.this, phoneNumber, responseAccessId, isRegistered);
      }
    }
  }

  private class CountryCodeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // The current code is passed as the preselected entry, and request code 40022 must match the
      // check in onActivityResult.
      ActivityNavigator.startCallingCodeListForResult(BasePortalActivity.this, callingCode, 40022);
    }
  }
}
