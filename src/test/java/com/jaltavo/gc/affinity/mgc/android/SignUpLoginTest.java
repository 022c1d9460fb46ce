/*
 * Drives the app's sign-up, login and passcode-reset screens end to end under Robolectric, against
 * a GatewayServer that setUp obtains before every test. Each step launches one activity, acts on
 * its views, and takes the Intent it started to launch the next one, so a flow moves screen by
 * screen through clickAndWaitForNext, waitForNext and launch. The server records the SMS and
 * e-mail codes that the test reads back and types, and it holds the registered users and push
 * tokens. Some tests set the app's ProfilePreferences directly. setUp must run first, because its
 * SIM country makes the portal show the +1 calling code that every number here relies on.
 */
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
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.RepeatedlyRefreshDataJobService;

import gateway.GatewayServer;

import java.time.Duration;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up, login and password reset, from the portal's phone number to the main page. */
@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {

    /**
     * Prefix of the app's intent extra keys; the tests append names such as ACCESS_ID, EXTRA_DATA
     * and CALLING_CODE to it.
     */
    private static final String EXTRA = "com.jaltavo.gc.affinity.mgc.android.intent.extra.";
    /**
     * Compared with the component class name of a started Intent, so it is kept as a string rather
     * than a class.
     */
    private static final String MAIN_PAGE = "com.jaltavo.gc.affinity.mgc.android.MainPageActivity";

    /**
     * Set again in setUp before each test; the tests register users on it and read codes, e-mails
     * and tokens from it.
     */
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
        // With "us" the portal shows +1, so a typed "2015550123" reaches the server as
        // "+12015550123", the key used in the lastSmsCode and registerUser calls below.
        shadowOf(telephony).setSimCountryIso("us");
    }

    @Test
    public void newWhitelistedNumberSignsUpThroughProfileAndPasscodeToMainPage() {
        // An unregistered number: the portal's Next leads to SMS confirmation rather than passcode
        // login.
        Activity portal = portalWithNumber("2015550123");
        Intent confirm = clickAndWaitForNext(portal, R.id.componentNormalButtonNext);
        assertEquals(ConfirmSmsCodeForRegisterUserActivity.class.getName(), confirm.getComponent().getClassName());

        // The screen shows the code the server sent by SMS under its message.
        Activity sms = launch(ConfirmSmsCodeForRegisterUserActivity.class, confirm);
        String description = text(sms, R.id.tvDescription);
        // The code is the text after the last newline. For "…message\n482913" this gives "482913".
        // With no newline, lastIndexOf returns -1 and the whole description is taken.
        String code = description.substring(description.lastIndexOf('\n') + 1);
        // The server keys codes by the full number, so the +1 from the SIM country is prepended
        // here.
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
        // The profile is already in preferences once the passcode screen has been started.
        assertEquals("jane@example.test", WoodoosApplication.getInstance().getPreferences().getProfile().getEmail());

        Activity passcode = launch(EnterPasscodeForRegistrationActivity.class, passcodeIntent);
        // The first six digits don't finish; the screen asks for the same passcode again, and the
        // second matching entry completes registration.
        tapDigits(passcode, "246810");
        assertEquals(passcode.getString(R.string.Verify_your_new_passcode), text(passcode, R.id.tvErrorMessage));
        tapDigits(passcode, "246810");

        Intent main = waitForNext(passcode);
        assertEquals(MAIN_PAGE, main.getComponent().getClassName());
        // Registration leaves a non-blank passphrase in preferences; ApiRequestTest shows that the
        // passphrase authenticates later requests.
        assertTrue(StringUtils.isNotBlank(WoodoosApplication.getInstance().getPreferences().getPassphrase()));
        // The number is now known: the portal sends it to the passcode login.
        Intent login = clickAndWaitForNext(portalWithNumber("2015550123"), R.id.componentNormalButtonNext);
        // The same number, now known to the server, leads to the passcode login instead of the SMS
        // screen.
        assertEquals(EnterPasscodeForLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void signUpMistakesAreShownAndCanBeRedone() {
        Activity sms = launch(ConfirmSmsCodeForRegisterUserActivity.class,
                clickAndWaitForNext(portalWithNumber("2015550123"), R.id.componentNormalButtonNext));
        // Kept so the test can tell when Resend has produced a different code.
        String first = server.lastSmsCode("+12015550123");

        // A wrong code: the wrong-OTP dialog with the server's message; its Resend asks for a new SMS.
        typeOtp(sms, first.equals("000000") ? "111111" : "000000");
        // The wrong code is whichever of "000000" or "111111" differs from the real one, so it can
        // never match by chance. Only a ResultDialogFragment whose view exists counts as shown.
        waitUntil("the wrong-code dialog", () -> shown(sms, ResultDialogFragment.class) != null);
        View dialog = shown(sms, ResultDialogFragment.class).getView();
        // The message text comes from the server's error answer.
        assertEquals("The verification code is incorrect.", ((TextView) dialog.findViewById(R.id.textView22)).getText().toString());
        dialog.findViewById(R.id.componentResult_button2).performClick();
        // Waits for both a new server code and the description ending with it, so the typed code
        // is the one currently on screen.
        waitUntil("the new code", () -> !first.equals(server.lastSmsCode("+12015550123"))
                && text(sms, R.id.tvDescription).endsWith(server.lastSmsCode("+12015550123")));
        typeOtp(sms, server.lastSmsCode("+12015550123"));

        // The profile form wants a valid e-mail.
        Activity profile = launch(EnterUserProfileActivity.class, waitForNext(sms));
        View area = profile.findViewById(R.id.componentTextInputAreaProfile);
        ((EditText) area.findViewById(R.id.componentRow4).findViewById(R.id.editText)).setText("jane@");
        // "jane@" fails the e-mail check: a dialog opens and no next screen starts.
        profile.findViewById(R.id.componentNormalButton).performClick();
        assertEquals(profile.getString(R.string.Please_input_valid_email), latestDialogMessage());
        assertNull(shadowOf(profile).peekNextStartedActivity());
        // Dismissed so that it isn't left open when the test continues on the same form.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) area.findViewById(R.id.componentRow4).findViewById(R.id.editText)).setText("jane@example.test");

        // Two different passcodes: the entry starts over.
        Activity passcode = launch(EnterPasscodeForRegistrationActivity.class, clickAndWaitForNext(profile, R.id.componentNormalButton));
        // Two different entries make the screen show the mismatch error and return to the first
        // prompt; nothing is started.
        tapDigits(passcode, "111111");
        tapDigits(passcode, "222222");
        assertEquals(passcode.getString(R.string.The_confirmed_passcode_is_required_and_must_be_the_same_as_passcode_),
                text(passcode, R.id.tvErrorMessage));
        assertEquals(passcode.getString(R.string.Enter_your_passcode), text(passcode, R.id.tvTitle));
        assertNull(shadowOf(passcode).peekNextStartedActivity());
    }

    @Test
    public void pendingEmailCodeIsConfirmedAtStartAndSignUpGoesOn() {
        // A registration whose e-mail still waits for its code, as the preferences hold it.
        Intent smsIntent = clickAndWaitForNext(portalWithNumber("2015550123"), R.id.componentNormalButtonNext);
        // Prepares preferences as a registration that stopped before its e-mail code. The
        // registration id is the ACCESS_ID extra that the portal put on the SMS screen's Intent.
        ProfilePreferences preferences = WoodoosApplication.getInstance().getPreferences();
        preferences.setPhoneNumber("+12015550123");
        preferences.setRegistrationId(smsIntent.getStringExtra(EXTRA + "ACCESS_ID"));
        preferences.setRegistrationEmail("jane@example.test");
        preferences.setEmailVerifyNeeded(true);

        // With these preferences, the app's start opens e-mail confirmation instead of the portal.
        Intent emailIntent = waitForNext(launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        Activity email = launch(ConfirmEmailCodeForRegisterUserActivity.class, emailIntent);
        // The description ends with the e-mail address from preferences.
        assertTrue(text(email, R.id.tvDescription).endsWith("jane@example.test"));
        // The resend link comes back after the countdown; a new code goes out by e-mail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // idleFor advances the main looper's clock by 61 seconds and runs the callbacks due by
        // then, so the resend link is clickable.
        email.findViewById(R.id.tvResend).performClick();
        // lastEmail stays null until the resend request reaches the server; its value is then the
        // code typed below.
        waitUntil("the e-mail code", () -> server.lastEmail("+12015550123") != null);
        typeOtp(email, server.lastEmail("+12015550123"));

        Intent profile = waitForNext(email);
        assertEquals(EnterUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertFalse(preferences.isEmailVerifyNeeded());
    }

    @Test
    public void knownUserLogsInWithRightPasscodeAndIsRefusedWithWrongOne() {
        // The user exists on the server before the portal is opened, so Next goes to the passcode
        // login.
        server.registerUser("+12015550124", "135790");
        Intent loginIntent = clickAndWaitForNext(portalWithNumber("2015550124"), R.id.componentNormalButtonNext);
        Activity login = launch(EnterPasscodeForLoginActivity.class, loginIntent);

        tapDigits(login, "000000");
        // Only the prefix of the error text is checked.
        waitUntil("the refusal", () -> text(login, R.id.tvErrorMessage).startsWith("Passcode incorrect"));
        assertNull(shadowOf(login).peekNextStartedActivity());

        tapDigits(login, "135790");
        Intent main = waitForNext(login);
        assertEquals(MAIN_PAGE, main.getComponent().getClassName());
        // The main page receives the logged-in number in the EXTRA_DATA bundle under
        // "phoneNumber".
        assertEquals("+12015550124", main.getBundleExtra(EXTRA + "EXTRA_DATA").getString("phoneNumber"));
    }

    @Test
    public void loginFetchesTheProfileThatTheProfileTabShows() {
        server.registerUser("+12015550126", "135790");
        server.setProfile("+12015550126", "Jane", "Doe", "jane@example.test");
        // loggedIn runs portal, passcode and main page in order and returns the launched main
        // page.
        MainPageActivity main = loggedIn("2015550126", "135790");

        ((ViewGroup) main.findViewById(R.id.componentNavigationItemContainer)).getChildAt(4).performClick();
        // Child 4 of the navigation container is clicked. The header view is checked for null
        // before its text is read, because the header may not exist yet.
        waitUntil("the profile in the header", () -> main.findViewById(R.id.textView28) != null
                && "Jane Doe".equals(text(main, R.id.textView28)));
        // The second header line joins number and e-mail with a newline.
        assertEquals("+12015550126\njane@example.test", text(main, R.id.textView29));
    }

    @Test
    public void loginSchedulesTheRepeatedRefresh() {
        server.registerUser("+12015550126", "135790");
        loggedIn("2015550126", "135790");

        // getPendingJob returns null if login scheduled no job with id 502; the next line would
        // then throw.
        JobInfo job = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getPendingJob(502);
        assertEquals(RepeatedlyRefreshDataJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
    }

    @Test
    public void loginSendsTheDevicesPushToken() {
        server.registerUser("+12015550126", "135790");
        loggedIn("2015550126", "135790");

        waitUntil("the token on the server", () -> server.fcmTokenOf("+12015550126") != null);
        // The token on the server must equal the device's Firebase instance token.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), server.fcmTokenOf("+12015550126"));
    }

    @Test
    public void forgottenPasscodeIsResetBySmsAndLogsIn() {
        // The old passcode is 111111; the reset below sets 222222 by entering it twice.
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
        // After the reset the old passcode is refused.
        waitUntil("the refusal", () -> text(again, R.id.tvErrorMessage).startsWith("Passcode incorrect"));
    }

    @Test
    public void emptyOrMalformedNumberShowsMessageAndSendsNothing() {
        // The empty input and the too-short "12" both get the format dialog; each pass builds a
        // new portal.
        for (String number : new String[]{"", "12"}) {
            Activity portal = portalWithNumber(number);
            portal.findViewById(R.id.componentNormalButtonNext).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(portal.getString(R.string.Invalid_phone_number_format), latestDialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
            waitUntil("the portal to settle", () -> true);
            assertNull(shadowOf(portal).peekNextStartedActivity());
            // No code was sent for "+1" or "+112".
            assertNull(server.lastSmsCode("+1" + number));
        }
    }

    @Test
    public void callingCodeListReturnsTheChosenCode() {
        Activity portal = portalWithNumber("");
        // The country code field opens the list and passes the current "+1" as the CALLING_CODE
        // extra.
        Intent listIntent = clickAndWaitForNext(portal, R.id.vCountryCodeMask);
        assertEquals("+1", listIntent.getStringExtra(EXTRA + "CALLING_CODE"));

        Activity list = launch(CallingCodeListActivity.class, listIntent);
        ListView listView = list.findViewById(R.id.listViewCallingCode);
        // Waits for more than one entry, so the single entry after filtering shows that the search
        // took effect.
        waitUntil("the countries", () -> listView.getAdapter() != null && listView.getAdapter().getCount() > 1);
        ((EditText) list.findViewById(R.id.editTextSearch)).setText("Taiw");
        // "Taiw" leaves a single country.
        assertEquals(1, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(0);

        assertTrue(list.isFinishing());
        // Robolectric doesn't hand a finished activity's result to its caller; the result is read
        // here and delivered to the portal by receiveResult.
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(portal).receiveResult(listIntent, Activity.RESULT_OK, result);
        assertEquals("+886", text(portal, R.id.etCountryCode));
    }

    // ---------------------------------------------------------------- helpers

    /** The portal, opened by the app's start (MainActivity), once its country list set the calling code. */
    private Activity portalWithNumber(String number) {
        // Each call builds a new MainActivity. Its first started Intent must be the portal, which
        // holds only while preferences have no pending registration.
        Intent portalIntent = waitForNext(launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        assertEquals(PortalActivity.class.getName(), portalIntent.getComponent().getClassName());
        Activity portal = launch(PortalActivity.class, portalIntent);
        // The phone number is typed only after the calling code is set.
        waitUntil("the calling code", () -> "+1".equals(text(portal, R.id.etCountryCode)));
        ((EditText) portal.findViewById(R.id.etPhoneNumber)).setText(number);
        return portal;
    }

    /** A known user's login from the app's start: the main page that the passcode screen opens. */
    private MainPageActivity loggedIn(String number, String passcode) {
        // Requires a user that the server already knows; otherwise Next would open the SMS screen
        // instead of the passcode screen.
        Activity login = launch(EnterPasscodeForLoginActivity.class, clickAndWaitForNext(portalWithNumber(number), R.id.componentNormalButtonNext));
        tapDigits(login, passcode);
        return launch(MainPageActivity.class, waitForNext(login));
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent clickAndWaitForNext(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Returns the Intent the click started, removed from the activity's queue of started
        // activities.
        return waitForNext(activity);
    }

    private static Intent waitForNext(Activity activity) {
        // peek leaves the Intent queued, and getNextStartedActivity then removes it. A later wait
        // on the same activity therefore sees only a later start.
        waitUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the app's info dialog; for any other dialog, or none, this
        // line throws.
        return ((TextView) dialog.findViewById(R.id.dialogInfo_message)).getText().toString();
    }

    private static Fragment shown(Activity activity, Class<? extends Fragment> type) {
        // The activity must be a FragmentActivity. A fragment counts only once its view exists,
        // and the first match is returned, or null.
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static void tapDigits(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // The digit buttons are found by name: '4' gives the id of "btnNum4".
            int id = activity.getResources().getIdentifier("btnNum" + c, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
    }

    private static void typeOtp(Activity activity, String code) {
        ViewGroup fields = activity.findViewById(R.id.otpView);
        // The OTP view builds one field per digit; the wait ensures the field count equals the
        // code length before one character goes into each field.
        waitUntil("the code fields", () -> fields.getChildCount() == code.length());
        for (int i = 0; i < code.length(); i++) {
            ((EditText) fields.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }
}
