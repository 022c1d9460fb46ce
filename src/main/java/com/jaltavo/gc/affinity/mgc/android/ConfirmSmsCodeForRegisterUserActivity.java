/*
 * Confirms a new registration with an SMS code, using the hooks of BaseConfirmationActivity. The
 * phone number and access id come from intent extras and survive recreation through saveState and
 * restoreState, together with whitelistState. A successful confirm records the whitelist flag,
 * converts the returned sponsors into SponsorModel entries, replaces the stored ones in ObjectBox
 * and broadcasts a forced sponsor reload. If the inherited memberCardType is 1, the card number
 * screen runs first and onVerified follows its RESULT_OK; otherwise onVerified runs at once and
 * routes by whitelist state and sponsor count. A resend replaces accessId for later requests.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Toast;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorCallback;
import com.jaltavo.gc.affinity.mgc.android.api.model.Sponsor;
import com.jaltavo.gc.affinity.mgc.android.api.registration.ConfirmRegisterUserResponse;
import com.jaltavo.gc.affinity.mgc.android.api.registration.ConfirmRegisterUserRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.user.ResendSmsCodeResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.ResendSmsCodeRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.SponsorModel;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;

/**
 * This page is used to verify the newly register account.
 */
public class ConfirmSmsCodeForRegisterUserActivity extends BaseConfirmationActivity {

  private static final String TAG = ConfirmSmsCodeForRegisterUserActivity.class.getSimpleName();

  private static final String CLASS_NAME = ConfirmSmsCodeForRegisterUserActivity.class.getName();
  private static final String KEY_IS_WHITELISTED = CLASS_NAME + ".IS_WHITELISTED";
  private static final String KEY_PHONE_NUMBER = CLASS_NAME + ".PHONE_NUMBER";
  private static final String KEY_ACCESS_ID = CLASS_NAME + ".ACCESS_ID";

  /**
   * The sponsor box comes from the application's shared BoxStore, which persistSponsors also uses
   * for its transaction.
   */
  private final BoxStore boxStore = WoodoosApplication.getInstance().getBoxStore();
  private final Box<SponsorModel> sponsorBox = boxStore.boxFor(SponsorModel.class);
  private final RegisterResultCallback registerResultCallback = new RegisterResultCallback();
  private final RegisterResendCallback resendCallback = new RegisterResendCallback();
  /**
   * Sponsors from the confirm response are appended here, then read by persistSponsors and
   * onVerified.
   */
  private final ArrayList<SponsorModel> sponsors = new ArrayList<>();

  private String phoneNumber;
  private String accessId;
  /**
   * Holds -1 until a confirm succeeds, then 1 when the response's whitelist flag is 1 and 0 for
   * any other value.
   */
  private int whitelistState = -1;

  private class RegisterResendCallback implements ApiCallbacks.ApiCallback<ResendSmsCodeResponse> {
    @Override
    public void onComplete(ResendSmsCodeResponse response) {
      // Only the new access id is kept; the new token is shown in the description but not stored.
      accessId = response.getResendId();
      setDescription(response.getToken());
    }
  }

  private class RegisterResultCallback implements ApiCallbacks.ApiCallback<ConfirmRegisterUserResponse> {
    @Override
    public void onComplete(ConfirmRegisterUserResponse response) {
      NullSafeUnboxer unboxer = NullSafeUnboxer.instance;
      // The flag is compared as an int taken from the unboxer, so a value of 2, for example, still
      // yields whitelistState 0.
      if (1 == unboxer.intValueOrZero(response.getIsWhitelist())) {
        whitelistState = 1;
      } else {
        whitelistState = 0;
      }

      for (Sponsor apiSponsor : response.getSponsors()) {
        sponsors.add(new SponsorModel(apiSponsor));
      }

      // Sponsors are persisted and the reload broadcast is sent before the navigation decision
      // below.
      persistSponsors();

      NullSafeUnboxer nsUnboxer = NullSafeUnboxer.instance;

      // memberCardType is the inherited field. A value of 1 first opens RegisterCardNumberActivity
      // with request code 10002, and onActivityResult calls onVerified only when that screen
      // returns RESULT_OK. Any other value, such as 0 or 2, verifies at once.
      int memberCardType = nsUnboxer.intValueOrZero(ConfirmSmsCodeForRegisterUserActivity.this.memberCardType);
      if (1 == memberCardType) {
        Intent intent = new Intent(ConfirmSmsCodeForRegisterUserActivity.this, RegisterCardNumberActivity.class);
        startActivityForResult(intent, 10002);
      } else {
        onVerified();
      }
    }

    private void persistSponsors() {
      int sponsorCount = sponsors.size();
      // With no sponsors in the response, the stored ones are kept, but the broadcast below is
      // still sent.
      if (sponsorCount > 0) {
        // Replaces the stored sponsors with the received ones.
        boxStore.runInTx(new Runnable() {
          @Override
          public void run() {
            // runInTx performs removeAll and put in one write transaction, so the box is never
            // left emptied without the new entries.
            sponsorBox.removeAll();
            sponsorBox.put(sponsors);
          }
        });
      }

      BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_SPONSOR");
    }
  }

  /**
   * Extras are read back under the same literal keys in readIntentExtras; the token is used there
   * only to set the description.
   */
  public static Intent createIntent(final Context context, final String phoneNumber, final String accessId, final String token) {
    Intent intent = new Intent(context, ConfirmSmsCodeForRegisterUserActivity.class);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER", phoneNumber);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID", accessId);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.REGISTRATION_TOKEN", token);
    return intent;
  }

  /**
   * This method will be executed when the OTP screen has been validated.
   */
  private void onVerified() {
    // Routing needs exactly one sponsor, which is first applied to preferences. When whitelisted
    // (1), a sponsor whose isProfileVisible() is 1 opens the primary sponsor screen and any other
    // sponsor opens the sponsor screen. When not whitelisted (0 or -1), the sponsor screen always
    // opens. Any other count, such as 0 or 2, only shows the toast at the end and navigates
    // nowhere.
    int size = sponsors.size();
    if (1 == whitelistState) {
      if (size == 1) {
        SponsorModel sponsor = sponsors.get(0);
        boolean isPrimary = 1 == sponsor.isProfileVisible();
        WoodoosApplication.getInstance().getPreferences().applySponsorModel(sponsor);
        if (isPrimary) {
          ActivityNavigator.startPrimarySponsorScreen(this, phoneNumber, accessId, whitelistState);
        } else {
          ActivityNavigator.startSponsorScreen(this, phoneNumber, accessId, whitelistState, false);
        }
        return;
      }
    } else {
      if (size == 1) {
        WoodoosApplication.getInstance().getPreferences().applySponsorModel(sponsors.get(0));
        ActivityNavigator.startSponsorScreen(this, phoneNumber, accessId, whitelistState, false);
        return;
      }
    }
    Toast.makeText(this, "This should never happen!!!", Toast.LENGTH_LONG).show();
  }

  @Override
  protected String getBaseDescription() {
    // Same layout as in the change-number screen: the prompt, a newline, then the number,
    // formatted with countryIso only from API 21.
    return getString(R.string.Please_type_the_verification_code_we_have_just_sent_to) + '\n' +
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? PhoneNumberUtils.formatNumber(phoneNumber, countryIso) : phoneNumber);
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.Enter_OTP);
  }

  @Override
  protected void readIntentExtras() {
    Intent intent = getIntent();
    phoneNumber = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PHONE_NUMBER");
    accessId = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ACCESS_ID");
    setDescription(intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.REGISTRATION_TOKEN"));
  }

  @Override
  protected String getLogTag() {
    return TAG;
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);
    // saveState always writes whitelistState, so a screen recreated before any confirm gets its -1
    // back.
    whitelistState = savedInstanceState.getInt(KEY_IS_WHITELISTED);
    phoneNumber = savedInstanceState.getString(KEY_PHONE_NUMBER);
    accessId = savedInstanceState.getString(KEY_ACCESS_ID);
  }

  @Override
  protected void saveState(Bundle outState) {
    super.saveState(outState);
    outState.putInt(KEY_IS_WHITELISTED, whitelistState);
    outState.putString(KEY_PHONE_NUMBER, phoneNumber);
    outState.putString(KEY_ACCESS_ID, accessId);
  }

  @Override
  protected void setupViews() {
    super.setupViews();
    // This screen makes the tvChangePhoneNumber view visible on top of the base setup.
    findViewById(R.id.tvChangePhoneNumber).setVisibility(View.VISIBLE);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for other request codes, or a card number screen that does not return RESULT_OK,
    // leave the user here without routing.
    if (resultCode == RESULT_OK && 10002 == requestCode) {
      onVerified();
    }
  }

  @Override
  protected void submitCode(final String code) {
    if (NetworkUtils.isConnected(this)) {
      ConfirmRegisterUserRestfulApi.Request request = new ConfirmRegisterUserRestfulApi.Request();
      request.setMsisdn(phoneNumber);
      request.setAccessId(accessId);
      // The typed code is sent as the registration token, together with the number and the current
      // access id.
      request.setRegistrationToken(code);

      // Confirm failures clear the OTP before the inherited handling, and code 21002 is shown
      // through showApiError. An unauthorized answer gets no message, and the OTP stays in place.
      RequestManager.getInstance().enqueue(new ApiRequest<ConfirmRegisterUserResponse>(this, new ConfirmRegisterUserRestfulApi(request), registerResultCallback,
              new ApiErrorCallback(this) {
                @Override
                public void onConnectionError(Throwable throwable) {
                  clearOtp();
                  super.onConnectionError(throwable);
                }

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
      request.setMsisdn(phoneNumber);
      request.setAccessId(accessId);

      // Resend errors go to the inherited presenter; on success, resendCallback replaces accessId.
      RequestManager.getInstance().enqueue(new ApiRequest<ResendSmsCodeResponse>(this, new ResendSmsCodeRestfulApi(request), resendCallback,
              presenter, true));
    } else {
      Toast.makeText(this, this.getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected String getValidationCode() {
    return getString(R.string.Do_you_want_to_cancel_the_registration_);
  }

  @Override
  protected String getResendLabel() {
    return getString(R.string.You_have_not_received_SMS_);
  }

  @Override
  protected String getCountdownText(int currentCountdownProgress) {
    // The remaining seconds fill the string resource's placeholder, so a progress of 15 shows 15.
    return getString(R.string.You_have_not_received_SMS__You_can_request_a_new_SMS_in_____n_d_seconds_, currentCountdownProgress);
  }

}
