/*
 * Static entry points that build the Intent for each app screen and start it, most of them for a
 * result under a fixed request code that the caller's result handler must match. Methods taking an
 * Activity call startActivityForResult on it directly. Those taking a Context and an IntentStarter
 * leave the launch to the starter, and two Activity overloads wrap the activity in an
 * ActivityLauncher for them. Codes 10003 (registration steps), 10004 (password reset), 10006
 * (login passcode), 40003 (phone change) and 40004 (reload) are reused across methods, while the
 * portal and main page start on a cleared task instead.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaltavo.gc.affinity.mgc.android.CallingCodeListActivity;
import com.jaltavo.gc.affinity.mgc.android.ConfirmSmsCodeForChangePhoneNumberActivity;
import com.jaltavo.gc.affinity.mgc.android.ConfirmSmsCodeForRegisterUserActivity;
import com.jaltavo.gc.affinity.mgc.android.ConfirmSmsCodeForResetPasswordActivity;
import com.jaltavo.gc.affinity.mgc.android.EnterPasscodeForLoginActivity;
import com.jaltavo.gc.affinity.mgc.android.EnterPasscodeForRegistrationActivity;
import com.jaltavo.gc.affinity.mgc.android.EnterPasscodeForReloadActivity;
import com.jaltavo.gc.affinity.mgc.android.EnterPasswordActivity;
import com.jaltavo.gc.affinity.mgc.android.EnterUserProfileActivity;
import com.jaltavo.gc.affinity.mgc.android.FingerprintAuth;
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.PortalActivity;
import com.jaltavo.gc.affinity.mgc.android.ResetPasswordActivity;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.util.activity.ActivityLauncher;
import com.jaltavo.gc.affinity.mgc.android.util.activity.IntentStarter;

public final class ActivityNavigator {

  public static void openPortal() {
    startPortal();
  }

  public static void startCallingCodeListForResult(Activity activity, String callingCode, int requestCode) {
    // Wraps the activity in an ActivityLauncher so the shared builder below can start the list
    // through it.
    final IntentStarter intentStarter = new ActivityLauncher(activity);
    startCallingCodeList(activity, intentStarter, callingCode, requestCode);
  }

  public static void startCallingCodeList(Context context, IntentStarter intentStarter, String callingCode,
      int requestCode) {
    final Intent intent = new Intent(context, CallingCodeListActivity.class);
    // The current calling code travels under the CALLING_CODE extra key; the list screen must read
    // that same key.
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CALLING_CODE", callingCode);
    intentStarter.startForResult(intent, requestCode);
  }

  public static void startConfirmSmsCodeForPhoneChange(Activity activity, String requestId, String mobileContact,
      String method) {
    final IntentStarter intentStarter = new ActivityLauncher(activity);
    startConfirmSmsCodeForPhoneChangeWith(activity, intentStarter, requestId, mobileContact, method);
  }

  public static void startConfirmSmsCodeForPhoneChangeWith(Context context, IntentStarter intentStarter,
      String requestId, String mobileContact, String method) {
    final Intent intent = ConfirmSmsCodeForChangePhoneNumberActivity
        .createIntent(context, requestId, mobileContact, method);
    // Fixed code 40003: whichever IntentStarter is passed, the result arrives under this code, not
    // one the caller picks.
    intentStarter.startForResult(intent, 40003);
  }

  public static void startConfirmSmsCodeForRegistration(Activity activity, String accountId, String mobileContact,
      String requestId) {
    final Intent intent = ConfirmSmsCodeForRegisterUserActivity.createIntent(activity, accountId, mobileContact,
        requestId);
    // 10003 is also used by startEnterPasscodeForRegistration and startEnterUserProfile, so a
    // result handler cannot tell these three screens apart by code alone.
    activity.startActivityForResult(intent, 10003);
  }

  public static void startConfirmSmsCodeForPasswordReset(Activity activity, String accountId, String mobileContact,
      String requestId, String method) {
    final Intent intent = ConfirmSmsCodeForResetPasswordActivity
        .createIntent(activity, accountId, mobileContact, requestId, method);
    // 10004 is shared with startResetPassword.
    activity.startActivityForResult(intent, 10004);
  }

  public static void startEnterPasscodeForLogin(Activity activity, String loginId, String accountId, int nextActivity) {
    final Intent intent = EnterPasscodeForLoginActivity.createIntent(activity, loginId, accountId, nextActivity);
    // 10006 is used only here.
    activity.startActivityForResult(intent, 10006);
  }

  public static void startEnterPasscodeForRegistration(Activity activity, String accountId, String mobileNumber,
      int nextActivity, boolean isFromVerification) {
    final Intent intent = EnterPasscodeForRegistrationActivity
        .createIntent(activity, accountId, mobileNumber, nextActivity, isFromVerification);
    activity.startActivityForResult(intent, 10003);
  }

  public static void startFingerprintOrPasscodeReload(Context context, IntentStarter intentStarter, String method,
      String requestId, @Deprecated String memberId) {
    // Chooses the screen from the stored fingerprint preference at call time; both branches use
    // 40004, so the caller handles a single code, and method and requestId reach only the passcode
    // screen.
    if (WoodoosApplication.getInstance().getPreferences().canUseFingerprint()) {
      intentStarter.startForResult(new Intent(context, FingerprintAuth.class),
          40004);
    } else {
      intentStarter.startForResult(EnterPasscodeForReloadActivity
          .createIntent(context, method, requestId), 40004);
    }
  }

  public static void startEnterPassword(Context context, IntentStarter intentStarter, int nextActivity, String method,
      int requestCode, boolean isFromRegistration) {
    // The phone number is read from the app preferences when this runs, not taken from a
    // parameter, so the screen sees whatever number is stored at that moment.
    intentStarter
        .startForResult(
            EnterPasswordActivity
                .createIntent(context, WoodoosApplication.getInstance().getPreferences().getPhoneNumber(), nextActivity,
                    method, isFromRegistration),
            requestCode);
  }

  public static void startEnterUserProfile(Activity activity, String accountId, String requestId, int nextActivity) {
    final Intent intent = EnterUserProfileActivity.newIntent(activity, accountId, requestId, nextActivity);
    activity.startActivityForResult(intent, 10003);
  }

  /**
   * After sign-up confirmation, for a sponsor whose profile is visible: the profile form comes
   * before the passcode.
   */
  public static void startPrimarySponsorScreen(Activity activity, String phoneNumber, String accessId, int isWhitelisted) {
    // Arguments go by position: phoneNumber becomes accountId, accessId the requestId, and
    // isWhitelisted the nextActivity of the profile screen.
    startEnterUserProfile(activity, phoneNumber, accessId, isWhitelisted);
  }

  /**
   * After sign-up confirmation, for a sponsor without the profile form: straight to setting the
   * passcode.
   */
  public static void startSponsorScreen(Activity activity, String phoneNumber, String accessId, int isWhitelisted,
      boolean isProfileVisible) {
    // By position, phoneNumber becomes accountId, accessId the mobileNumber, isWhitelisted the
    // nextActivity and isProfileVisible the isFromVerification flag.
    startEnterPasscodeForRegistration(activity, phoneNumber, accessId, isWhitelisted, isProfileVisible);
  }

  public static void startMainPage(Activity from, Bundle extras, boolean updateData) {
    final Intent intent = new Intent(from, MainPageActivity.class);
    // CLEAR_TASK, which only acts together with NEW_TASK, removes every activity in the task, so
    // the main page becomes its root and Back cannot return to earlier screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.WANT_TO_UPDATE_DATA_FROM_SERVER", updateData);
    // The caller's Bundle is nested as one extra under EXTRA_DATA, not merged into the intent's
    // own extras, so the main page must unwrap it.
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.EXTRA_DATA", extras);
    from.startActivity(intent);
  }

  /**
   * Starts the main page again as the task's only screen, so every screen is built anew (in the
   * locale just chosen, say), and closes the calling activity.
   */
  public static void relaunch(Activity from, Bundle extras, boolean updateData) {
    startMainPage(from, extras, updateData);
    from.finish();
  }

  public static void startPortal() {
    // There is no Activity here, so the application context is used; starting an activity from a
    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK, which the flags below supply.
    final Application applicationContext = WoodoosApplication.getInstance();

    final Intent intent = new Intent(applicationContext, PortalActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    applicationContext.startActivity(intent);
  }

  public static void startResetPassword(Activity activity, String accountId, String email, String requestId) {
    final Intent intent = ResetPasswordActivity.newIntent(activity, accountId, email, requestId);
    // 10004, the same code as startConfirmSmsCodeForPasswordReset.
    activity.startActivityForResult(intent, 10004);
  }
}
