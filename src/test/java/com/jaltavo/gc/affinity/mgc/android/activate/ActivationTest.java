/*
 * Robolectric tests that walk the account-activation screens from start to finish against the
 * GatewayServer that freshServer returns. setUp signs a user in through ProfilePreferences with
 * business unit DEMO. Each test launches a screen, fills its form and follows the intents it
 * starts, one screen at a time. The e-mail path opens the link that server.lastEmail returns as a
 * VIEW intent. The OTP path types the code from server.lastSmsCode. Success is read from
 * ResultActivity's ARG_SUCCESS_BOOL extra and from the business unit changing from DEMO to ACME01
 * in the preferences.
 */
package com.jaltavo.gc.affinity.mgc.android.activate;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.runScheduledJobs;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavo.gc.affinity.mgc.android.EmailActivateActivity;
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;

import gateway.GatewayServer;
import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A company account activated from the card list's banner: by e-mail link and by OTP. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * The signed-in user's number, also the prefix of the Paper book that setUp clears.
     */
    private static final String ME = "+12015550160";

    private GatewayServer server;
    private ProfilePreferences preferences;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server state, so the user must be registered on it before the
        // passphrase it returns can go into the preferences.
        server = freshServer();
        // The user's own settings (UserSettingWriter) keep the cooldown of an activation e-mail asked for earlier.
        Paper.book(ME + "_settings").destroy();
        // These steps leave the session as a finished login leaves it. Starting from DEMO is what
        // makes the later change to ACME01 visible.
        preferences = WoodoosApplication.getInstance().getPreferences();
        preferences.setPassphrase(server.registerUser(ME, "975310"));
        preferences.setPhoneNumber(ME);
        preferences.setBuId("DEMO");
        preferences.setLoggedIn(true);
    }

    @Test
    public void companyEmailActivatedByTheLinkEndsInItsBusinessUnit() {
        // A personal address leads to the form; the company e-mail given there is answered by mail.
        Activity activate = launch(ActivateActivity.class, tapActivateBanner());
        ((TextView) activate.findViewById(R.id.activate_emailInput)).setText("ann@home.example.test");
        // For the personal address, Next starts the registration form; launch builds it from the
        // very intent that Next started.
        Activity register = launch(RegisterActivity.class, clickAndWaitForNext(activate, R.id.activate_nextButton));
        type(register, R.id.companyNameText, "Acme");
        type(register, R.id.firstNameText, "Ann");
        type(register, R.id.lastNameText, "Lee");
        type(register, R.id.emailText, "ann@acme.example.test");
        // With an e-mail given in the form, registering leads to the check-e-mail screen, not to
        // the OTP screen that a company mobile leads to.
        Intent check = clickAndWaitForNext(register, R.id.button_register);
        assertEquals(CheckEmailActivity.class.getName(), check.getComponent().getClassName());
        // It hands on to the main page, and doesn't stay under it (back can't leave it).
        Activity checking = launch(CheckEmailActivity.class, check);
        // The check screen starts the main page on its own and then finishes, so back can't return
        // to it.
        assertEquals(MainPageActivity.class.getName(), waitForNext(checking).getComponent().getClassName());
        assertTrue(checking.isFinishing());

        // The link the server's e-mail carries, followed from the mail app, activates the account.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(server.lastEmail("ann@acme.example.test")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity goes through the manifest's intent filters. It shows that a browsable
        // VIEW of this link, as a mail app sends it, opens EmailActivateActivity.
        assertEquals(EmailActivateActivity.class.getName(),
                view.resolveActivity(activate.getPackageManager()).getClassName());
        // The link activity talks to the server and then starts its result screen, which is
        // awaited here.
        Intent result = waitForNext(launch(EmailActivateActivity.class, view));

        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("ARG_SUCCESS_BOOL", false));
        // Activation replaces the business unit that setUp stored.
        assertEquals("ACME01", preferences.getBuId());
    }

    @Test
    public void companyMobileConfirmedByOtpEndsInItsBusinessUnit() {
        // An address the company does not know leads to the registration form.
        Activity activate = launch(ActivateActivity.class, new Intent());
        ((TextView) activate.findViewById(R.id.activate_emailInput)).setText("bob@home.example.test");
        Intent form = clickAndWaitForNext(activate, R.id.activate_nextButton);
        assertEquals(RegisterActivity.class.getName(), form.getComponent().getClassName());
        Activity register = launch(RegisterActivity.class, form);
        type(register, R.id.companyNameText, "Acme");
        type(register, R.id.employeeIdText, "E1002");
        type(register, R.id.firstNameText, "Bob");
        type(register, R.id.lastNameText, "Stone");
        // A company mobile instead of an e-mail makes registration go on to OTP.
        type(register, R.id.companyMobileText, "+15550001002");
        Intent otpIntent = clickAndWaitForNext(register, R.id.button_register);
        assertEquals(OtpAuthActivity.class.getName(), otpIntent.getComponent().getClassName());

        Activity otp = launch(OtpAuthActivity.class, otpIntent);
        // The server keeps the SMS code it sent to this number; typeOtp puts one digit in each
        // field.
        typeOtp(otp, server.lastSmsCode("+15550001002"));
        Intent result = waitForNext(otp);

        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("ARG_SUCCESS_BOOL", false));
        assertEquals("ACME01", preferences.getBuId());
    }

    @Test
    public void usedActivationLinkShowsTheFailure() {
        // A company address is accepted at once, so Next sends the activation e-mail without the
        // form. Only the wait for the next screen matters here.
        Activity activate = launch(ActivateActivity.class, new Intent());
        ((TextView) activate.findViewById(R.id.activate_emailInput)).setText("ann@acme.example.test");
        clickAndWaitForNext(activate, R.id.activate_nextButton);
        // No browsable category, because the activity is launched directly here and not resolved.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(server.lastEmail("ann@acme.example.test")));
        // The first use of the link activates the account and uses it up.
        waitForNext(launch(EmailActivateActivity.class, view));

        // The same link a second time. The extra's default is true, so the assertion also fails if
        // the extra is missing.
        Intent again = waitForNext(launch(EmailActivateActivity.class, view));
        assertEquals(ResultActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(false, again.getBooleanExtra("ARG_SUCCESS_BOOL", true));
    }

    // ------------------------------------------------------------------------------------------

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // attached when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in the way the passcode screen ends, for a user not whitelisted yet: the card list shows the
     *  activate banner; the main page starts what its tap starts. */
    private static Intent tapActivateBanner() {
        // A bare Activity plays the screen that calls startMainPage; the intent it starts is then
        // read from its shadow.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("phoneNumber", ME);
        extras.putInt("isWhitelisted", 0);
        // The main page that this call starts is built from the intent it recorded, so the test
        // uses exactly the extras the call put in.
        ActivityNavigator.startMainPage(login, extras, true);
        MainPageActivity page = launch(MainPageActivity.class, shadowOf(login).getNextStartedActivity());
        // Runs the two jobs the main page schedules. The banner appears only after the data they
        // load is shown, so it is awaited and not looked up at once.
        runScheduledJobs("RefreshDataJobService", "UpdateCategoriesJobService");
        waitUntil("the activate banner", () -> page.findViewById(R.id.textViewActivateAccount) != null);
        Intent next = clickAndWaitForNext(page, R.id.textViewActivateAccount);
        assertEquals(ActivateActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * performClick runs the listener at once, but the next screen may start only after background
     * work, so the click is followed by a wait.
     */
    private static Intent clickAndWaitForNext(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return waitForNext(activity);
    }

    /**
     * peek leaves the intent queued while waiting. getNextStartedActivity then takes it off, so a
     * later call waits for a new start and can't return this one again.
     */
    private static Intent waitForNext(Activity activity) {
        waitUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Every form row wraps an EditText with the shared id inputLayout_input, so the lookup goes
     * first to the row and then to its input.
     */
    private static void type(Activity activity, int rowId, String text) {
        ((EditText) activity.findViewById(rowId).findViewById(R.id.inputLayout_input)).setText(text);
    }

    /**
     * The OTP view adds one EditText per digit. The wait lasts until there are as many fields as
     * the code has characters, for example six for a six-digit code. Then each field gets its own
     * character.
     */
    private static void typeOtp(Activity activity, String code) {
        ViewGroup fields = activity.findViewById(R.id.otpView);
        waitUntil("the code fields", () -> fields.getChildCount() == code.length());
        for (int i = 0; i < code.length(); i++) {
            ((EditText) fields.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }
}
