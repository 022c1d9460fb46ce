package com.jaltavo.gc.affinity.mgc.android;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.id.R;

import gateway.GatewayServer;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up, login and password reset, from the portal's phone number to the main page. */
@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {

    private static final String EXTRA = "com.jaltavo.gc.affinity.mgc.android.intent.extra.";
    private static final String MAIN_PAGE = "com.jaltavo.gc.affinity.mgc.android.MainPageActivity";

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        // The platform creates the manifest's providers at start-up, Robolectric on first use: Picasso's
        // provider hands Picasso its context (the profile form loads the sponsor's logo).
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.jaltavo.gc.affinity.mgc.android.id.com.squareup.picasso").close();
        // The portal picks the calling code of the SIM's country.
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso("us");
    }

    @Test
    public void newWhitelistedNumberSignsUpThroughProfileAndPasscodeToMainPage() {
        Activity portal = portalWithNumber("2015550123");
        Intent confirm = clickAndWaitForNext(portal, R.id.componentNormalButtonNext);
        assertEquals(ConfirmSmsCodeForRegisterUserActivity.class.getName(), confirm.getComponent().getClassName());

        // The screen shows the code the server sent by SMS under its message.
        Activity sms = launch(ConfirmSmsCodeForRegisterUserActivity.class, confirm);
        String description = text(sms, R.id.tvDescription);
        String code = description.substring(description.lastIndexOf('\n') + 1);
        assertEquals(server.lastSmsCode("+12015550123"), code);
        typeOtp(sms, code);

        Intent profileIntent = waitForNext(sms);
        assertEquals(EnterUserProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        Activity profile = launch(EnterUserProfileActivity.class, profileIntent);
        View area = profile.findViewById(R.id.componentTextInputAreaProfile);
        ((EditText) area.findViewById(R.id.componentRow2).findViewById(R.id.editText)).setText("Doe");
        ((EditText) area.findViewById(R.id.componentRow3).findViewById(R.id.editText)).setText("Jane");
        ((EditText) area.findViewById(R.id.componentRow4).findViewById(R.id.editText)).setText("jane@example.test");
        Intent passcodeIntent = clickAndWaitForNext(profile, R.id.componentNormalButton);
        assertEquals("jane@example.test", WoodoosApplication.getInstance().getPreferences().getProfile().getEmail());

        Activity passcode = launch(EnterPasscodeForRegistrationActivity.class, passcodeIntent);
        tapDigits(passcode, "246810");
        assertEquals(passcode.getString(R.string.Verify_your_new_passcode), text(passcode, R.id.tvErrorMessage));
        tapDigits(passcode, "246810");

        Intent main = waitForNext(passcode);
        assertEquals(MAIN_PAGE, main.getComponent().getClassName());
        assertTrue(StringUtils.isNotBlank(WoodoosApplication.getInstance().getPreferences().getPassphrase()));
        // The number is now known: the portal sends it to the passcode login.
        Intent login = clickAndWaitForNext(portalWithNumber("2015550123"), R.id.componentNormalButtonNext);
        assertEquals(EnterPasscodeForLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void knownUserLogsInWithRightPasscodeAndIsRefusedWithWrongOne() {
        server.registerUser("+12015550124", "135790");
        Intent loginIntent = clickAndWaitForNext(portalWithNumber("2015550124"), R.id.componentNormalButtonNext);
        Activity login = launch(EnterPasscodeForLoginActivity.class, loginIntent);

        tapDigits(login, "000000");
        waitUntil("the refusal", () -> text(login, R.id.tvErrorMessage).startsWith("Passcode incorrect"));
        assertNull(shadowOf(login).peekNextStartedActivity());

        tapDigits(login, "135790");
        Intent main = waitForNext(login);
        assertEquals(MAIN_PAGE, main.getComponent().getClassName());
        assertEquals("+12015550124", main.getBundleExtra(EXTRA + "EXTRA_DATA").getString("phoneNumber"));
    }

    @Test
    public void forgottenPasscodeIsResetBySmsAndLogsIn() {
        server.registerUser("+12015550125", "111111");
        Intent loginIntent = clickAndWaitForNext(portalWithNumber("2015550125"), R.id.componentNormalButtonNext);
        Activity login = launch(EnterPasscodeForLoginActivity.class, loginIntent);

        Intent confirmIntent = clickAndWaitForNext(login, R.id.tvForgotPassword);
        Activity confirm = launch(ConfirmSmsCodeForResetPasswordActivity.class, confirmIntent);
        typeOtp(confirm, server.lastSmsCode("+12015550125"));

        Intent resetIntent = waitForNext(confirm);
        Activity reset = launch(ResetPasswordActivity.class, resetIntent);
        tapDigits(reset, "222222");
        tapDigits(reset, "222222");

        Intent main = waitForNext(reset);
        assertEquals(MAIN_PAGE, main.getComponent().getClassName());
        // The old passcode no longer logs in; the new one does.
        Activity again = launch(EnterPasscodeForLoginActivity.class,
                clickAndWaitForNext(portalWithNumber("2015550125"), R.id.componentNormalButtonNext));
        tapDigits(again, "111111");
        waitUntil("the refusal", () -> text(again, R.id.tvErrorMessage).startsWith("Passcode incorrect"));
    }

    @Test
    public void emptyOrMalformedNumberShowsMessageAndSendsNothing() {
        for (String number : new String[]{"", "12"}) {
            Activity portal = portalWithNumber(number);
            portal.findViewById(R.id.componentNormalButtonNext).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(portal.getString(R.string.Invalid_phone_number_format),
                    ((TextView) dialog.findViewById(R.id.dialogInfo_message)).getText().toString());
            dialog.dismiss();
            waitUntil("the portal to settle", () -> true);
            assertNull(shadowOf(portal).peekNextStartedActivity());
            assertNull(server.lastSmsCode("+1" + number));
        }
    }

    @Test
    public void callingCodeListReturnsTheChosenCode() {
        Activity portal = portalWithNumber("");
        Intent listIntent = clickAndWaitForNext(portal, R.id.vCountryCodeMask);
        assertEquals("+1", listIntent.getStringExtra(EXTRA + "CALLING_CODE"));

        Activity list = launch(CallingCodeListActivity.class, listIntent);
        ListView listView = list.findViewById(R.id.listViewCallingCode);
        waitUntil("the countries", () -> listView.getAdapter() != null && listView.getAdapter().getCount() > 1);
        ((EditText) list.findViewById(R.id.editTextSearch)).setText("Taiw");
        assertEquals(1, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(0);

        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(portal).receiveResult(listIntent, Activity.RESULT_OK, result);
        assertEquals("+886", text(portal, R.id.etCountryCode));
    }

    // ---------------------------------------------------------------- helpers

    /** The portal, as MainActivity opens it, once its country list set the calling code. */
    private Activity portalWithNumber(String number) {
        Activity portal = launch(PortalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PortalActivity.class));
        waitUntil("the calling code", () -> "+1".equals(text(portal, R.id.etCountryCode)));
        ((EditText) portal.findViewById(R.id.etPhoneNumber)).setText(number);
        return portal;
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent clickAndWaitForNext(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return waitForNext(activity);
    }

    private static Intent waitForNext(Activity activity) {
        waitUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static void tapDigits(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            int id = activity.getResources().getIdentifier("btnNum" + c, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
    }

    private static void typeOtp(Activity activity, String code) {
        ViewGroup fields = activity.findViewById(R.id.otpView);
        waitUntil("the code fields", () -> fields.getChildCount() == code.length());
        for (int i = 0; i < code.length(); i++) {
            ((EditText) fields.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }
}
