/*
 * Robolectric tests that open the main page on its Profile tab and drive the entries of its
 * function list: profile editing, a phone-number change confirmed by SMS code, a passcode change,
 * language, card import and logout. setUp gives each test a fresh GatewayServer, a signed-in user
 * in ProfilePreferences, a default calling code of +1 and a US SIM, so screens that fill in a
 * calling code show +1. Tests click views, run the main looper with idle or poll with waitUntil
 * for work that finishes later, then check views, shown fragments, dialogs and the server's copy
 * of the user. Screens the app starts are taken from the shadows' started intents and built by
 * hand with Robolectric.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.runScheduledJobs;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.gc.affinity.mgc.android.ChangePasswordActivity;
import com.jaltavo.gc.affinity.mgc.android.EnterPasscodeForLoginActivity;
import com.jaltavo.gc.affinity.mgc.android.EnterPasswordActivity;
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.PortalActivity;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.fragment.SuccessFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.account.importcard.ImportCardFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.account.importcard.ImportCardResultFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.account.language.LanguageFragment;
import com.jaltavo.gc.affinity.mgc.android.id.R;

import gateway.GatewayServer;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Profile tab of the main page and what its function list opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String ME = "+12015550140";
    /**
     * The passcode registered for ME; the passcode tests tap it in one digit at a time.
     */
    private static final String PASSCODE = "123456";

    private GatewayServer server;
    private ProfilePreferences preferences;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        // The platform creates the manifest's providers at start-up (Robolectric on first use): Picasso's gives it its context.
        WoodoosApplication.getInstance().getContentResolver()
                .acquireContentProviderClient("com.jaltavo.gc.affinity.mgc.android.id.com.squareup.picasso").close();
        preferences = WoodoosApplication.getInstance().getPreferences();
        // A signed-in session, as the login leaves it.
        preferences.setPassphrase(server.registerUser(ME, PASSCODE));
        preferences.setPhoneNumber(ME);
        preferences.setBuId("DEMO");
        preferences.setLoggedIn(true);
        // The default calling code, the same +1 that the SIM's country set below leads to.
        WoodoosApplication.getInstance().getAppServices().setDefaultCallingCode("+1");
        // The portal picks the calling code of the SIM's country.
        shadowOf(WoodoosApplication.getInstance().getSystemService(TelephonyManager.class)).setSimCountryIso("us");
    }

    @Test
    public void editedProfileIsSavedOnServerAndShownInHeader() {
        MainPageActivity main = profileTab();
        EditProfileFragment edit = open(main, main.findViewById(R.id.accountHead_edit), EditProfileFragment.class);
        // Rows 3, 4 and 5 of the field area hold first name, last name and email, matching the
        // keys checked on the server.
        field(edit, 3).setText("Jane");
        field(edit, 4).setText("Doe");
        field(edit, 5).setText("jane@example.test");
        edit.getView().findViewById(R.id.editProfile_saveButton).performClick();

        // The save reaches the server later, so the test polls on the email first and then checks
        // the first name once it is there.
        waitUntil("the saved profile", () -> "jane@example.test".equals(str(server.userOf(ME), "email")));
        assertEquals("Jane", str(server.userOf(ME), "firstName"));
        waitUntil("the confirmation", () -> infoDialog() != null);
        infoDialog().findViewById(R.id.dialogInfo_okButton).performClick();
        // The header joins first and last name with a space, and the line below puts the number
        // and the email on two lines.
        waitUntil("the header", () -> "Jane Doe".equals(text(main, R.id.textView28)));
        assertEquals(ME + "\njane@example.test", text(main, R.id.textView29));
    }

    @Test
    public void invalidEmailIsRefusedOnScreenAndNotSent() {
        MainPageActivity main = profileTab();
        EditProfileFragment edit = open(main, main.findViewById(R.id.accountHead_edit), EditProfileFragment.class);
        field(edit, 3).setText("Jane");
        field(edit, 4).setText("Doe");
        field(edit, 5).setText("jane@example");
        edit.getView().findViewById(R.id.editProfile_saveButton).performClick();
        // Runs the main looper so the validation triggered by the click has shown its result.
        idle();

        // Row 5 is the email row, the same index that field() uses for the email input.
        ViewGroup emailRow = (ViewGroup) ((ViewGroup) edit.getView().findViewById(R.id.editProfile_fieldArea)).getChildAt(5);
        assertEquals(main.getString(R.string.Email_format_is_invalid),
                ((TextView) emailRow.findViewById(R.id.field1_error)).getText().toString());
        assertTrue(edit.isAdded());
        // The server still holds a JSON null email, which str turns into null, so nothing was
        // saved.
        assertNull(str(server.userOf(ME), "email"));
    }

    @Test
    public void phoneNumberChangeConfirmedBySmsCodeMovesTheAccount() {
        String newNumber = "+12015550141";
        MainPageActivity main = profileTab();
        functionItem(main, R.string.Change_phone_number).performClick();
        // The change first asks for the passcode in EnterPasswordActivity, built here from the
        // intent the main page started.
        Intent passwordIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterPasswordActivity.class.getName(), passwordIntent.getComponent().getClassName());
        Activity password = Robolectric.buildActivity(EnterPasswordActivity.class, passwordIntent).setup().get();
        tapDigits(password, PASSCODE);
        waitUntil("the passcode check", password::isFinishing);
        // Hands the password screen's result back to the main page as the platform would; the main
        // page then shows the change fragment.
        shadowOf(main).receiveResult(passwordIntent, Activity.RESULT_OK, shadowOf(password).getResultIntent());
        idle();

        ChangePhoneNumberFragment change = shown(main, ChangePhoneNumberFragment.class);
        // The calling code from the SIM set in setUp fills in after the fragment shows, so the
        // test waits for it.
        waitUntil("the calling code", () -> "+1".equals(text(change.getView(), R.id.etCountryCode)));
        ((EditText) change.getView().findViewById(R.id.etPhoneNumber)).setText("2015550141");
        change.getView().findViewById(R.id.changePhoneNumber_nextButton).performClick();

        waitUntil("the code dialog", () -> shown(main, OtpConfirmDialogFragment.class) != null);
        OtpConfirmDialogFragment otp = shown(main, OtpConfirmDialogFragment.class);
        // The server keeps the SMS code it sent to the new number, and the test reads it from
        // there.
        String code = server.lastSmsCode(newNumber);
        ViewGroup fields = (ViewGroup) ((ViewGroup) otp.getView().findViewById(R.id.otpView)).getChildAt(0);
        // The code view creates one field per digit, so typing waits until their count equals the
        // code's length.
        waitUntil("the code fields", () -> fields.getChildCount() == code.length());
        // One character per field, as a user types them; filling the fields leads to the success
        // screen awaited below.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) fields.getChildAt(i)).setText(code.substring(i, i + 1));
        }

        waitUntil("the success message", () -> shown(main, SuccessFragment.class) != null);
        assertEquals(newNumber, str(server.userOf(ME), "msisdn"));
        shown(main, SuccessFragment.class).getView().findViewById(R.id.componentResult_action).performClick();
        idle();
        // The success action starts the portal from the application context, so its intent is on
        // the application's shadow, not the activity's.
        Intent portal = shadowOf(WoodoosApplication.getInstance()).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), portal.getComponent().getClassName());
    }

    @Test
    public void passcodeChangeLetsTheNewPasscodeInAndRefusesTheOld() {
        MainPageActivity main = profileTab();
        functionItem(main, R.string.Change_passcode).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // The first entry is the current passcode; after it the title asks for the new one, which
        // is entered twice.
        tapDigits(change, PASSCODE);
        assertEquals(change.getString(R.string.Enter_your_new_passcode), text(change, R.id.tvTitle));
        tapDigits(change, "654321");
        tapDigits(change, "654321");

        waitUntil("the confirmation", () -> infoDialog() != null);
        infoDialog().findViewById(R.id.dialogInfo_okButton).performClick();
        assertTrue(change.isFinishing());

        // Logging in from the portal: the old passcode is refused, the new one opens the main page.
        Activity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        waitUntil("the calling code", () -> "+1".equals(text(portal, R.id.etCountryCode)));
        ((EditText) portal.findViewById(R.id.etPhoneNumber)).setText(ME.substring(2));
        portal.findViewById(R.id.componentNormalButtonNext).performClick();
        // The next button checks the number with the server, so the passcode screen starts only
        // later.
        waitUntil("the passcode screen", () -> shadowOf(portal).peekNextStartedActivity() != null);
        Intent loginIntent = shadowOf(portal).getNextStartedActivity();
        assertEquals(EnterPasscodeForLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(EnterPasscodeForLoginActivity.class, loginIntent).setup().get();
        tapDigits(login, PASSCODE);
        waitUntil("the refusal", () -> text(login, R.id.tvErrorMessage).startsWith("Passcode incorrect"));
        // The same login screen takes a second try without being rebuilt.
        tapDigits(login, "654321");
        waitUntil("the main page", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainPageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCurrentPasscodeIsRefusedAndTheEntryStartsAgain() {
        MainPageActivity main = profileTab();
        functionItem(main, R.string.Change_passcode).performClick();
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // All three entries are tapped before the refusal is awaited, as in a full change that
        // starts with a wrong current passcode.
        tapDigits(change, "000000");
        tapDigits(change, "654321");
        tapDigits(change, "654321");

        waitUntil("the refusal", () -> infoDialog() != null);
        assertTrue(((TextView) infoDialog().findViewById(R.id.dialogInfo_message)).getText().toString().startsWith("Passcode incorrect"));
        infoDialog().findViewById(R.id.dialogInfo_okButton).performClick();
        // After OK the screen is back at its first step and asks for the current passcode again.
        assertEquals(change.getString(R.string.Enter_your_current_passcode), text(change, R.id.tvTitle));
    }

    @Test
    public void chosenLanguageIsStoredAndCarriedByTheRelaunchedScreens() {
        MainPageActivity main = profileTab();
        // Row 1 of the language list gives the id-ID locale and row 0 gives English, as the
        // asserted locale and labels show.
        MainPageActivity again = chooseLanguage(main, 1);

        Locale indonesian = new Locale("id", "ID");
        assertEquals(indonesian, preferences.getAppLocale());
        // The relaunched page's configuration carries the stored locale.
        assertEquals(indonesian, again.getResources().getConfiguration().getLocales().get(0));
        // The tabs and the Profile tab's entries in that language.
        ViewGroup tabs = again.findViewById(R.id.componentNavigationItemContainer);
        assertTrue(labels(tabs).containsAll(List.of("Beranda", "Kotak masuk", "Profil")));
        // Child 4 is the Profile tab, the same one profileTab opens.
        tabs.getChildAt(4).performClick();
        idle();
        assertTrue(labels(again.findViewById(R.id.account_functions)).contains("Bahasa"));

        // Switches back with row 0, starting from the relaunched page because the first one is
        // finishing.
        MainPageActivity english = chooseLanguage(again, 0);
        assertTrue(labels(english.findViewById(R.id.componentNavigationItemContainer)).containsAll(List.of("Home", "Inbox", "Profile")));
    }

    /** Picks the language list's row on the Profile tab; the app relaunches the main page, returned here. */
    private static MainPageActivity chooseLanguage(MainPageActivity main, int row) {
        LanguageFragment language = open(main, functionItem(main, R.string.Language), LanguageFragment.class);
        RecyclerView list = language.getView().findViewById(R.id.listViewLanguage);
        // RecyclerView creates its rows only on layout, so the list is measured and laid out by
        // hand before getChildAt(row) can find one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(row).performClick();
        // Choosing a language finishes the current page and starts a new MainPageActivity;
        // building it from that intent makes it load the new locale.
        assertTrue(main.isFinishing());
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), relaunch.getComponent().getClassName());
        return Robolectric.buildActivity(MainPageActivity.class, relaunch).setup().get();
    }

    /** The texts shown under the view. */
    private static List<String> labels(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first: a view's own text comes before its children's texts, and a plain View adds
        // nothing.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(labels(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void cardImportedByItsCodeAppearsInTheCardList() {
        String friend = "+12015550142";
        server.registerUser(friend, "111111");
        // sendGift returns the code that imports the friend's gift.
        String giftCode = server.sendGift(friend, "GC100", new BigDecimal("25"), "Happy birthday");

        // With true the main page schedules the refresh at start; the two jobs run next, so
        // products and categories are stored before the import.
        MainPageActivity main = profileTab(true);
        runScheduledJobs("RefreshDataJobService", "UpdateCategoriesJobService");
        ImportCardFragment importCard = open(main, functionItem(main, R.string.Import_cards), ImportCardFragment.class);
        ((EditText) importCard.getView().findViewById(R.id.importCard_code)).setText(giftCode);
        importCard.getView().findViewById(R.id.importCard_importButton).performClick();

        waitUntil("the imported card", () -> shown(main, ImportCardResultFragment.class) != null);
        View result = shown(main, ImportCardResultFragment.class).getView();
        // textView39 shows the gift's message and textView37 the business name, as the asserted
        // values show.
        assertEquals("Happy birthday", text(result, R.id.textView39));
        assertEquals("Demo Retail", text(result, R.id.textView37));
        // Runs the card update scheduled after the import, which stores the new card so that the
        // list can show it.
        runScheduledJobs("UpdateGiftCardByCardNumberJobService");
        // The home tab's card list shows the new card with its amount.
        ((ViewGroup) main.findViewById(R.id.componentNavigationItemContainer)).getChildAt(0).performClick();
        // Child 0 is the Home tab; any shown amount containing 25 passes, whatever its format.
        waitUntil("the card in the list", () -> shownAmounts(main.getWindow().getDecorView()).stream().anyMatch(a -> a.contains("25")));
    }

    @Test
    public void missingOrUnknownGiftCodeImportsNothing() {
        MainPageActivity main = profileTab();
        ImportCardFragment importCard = open(main, functionItem(main, R.string.Import_cards), ImportCardFragment.class);
        View button = importCard.getView().findViewById(R.id.importCard_importButton);
        button.performClick();
        // An empty code is refused on screen with the error text, without a dialog.
        assertEquals(main.getString(R.string.Please_enter_the_gift_code), text(importCard.getView(), R.id.importCard_error));

        ((EditText) importCard.getView().findViewById(R.id.importCard_code)).setText("NOSUCHCODE");
        button.performClick();
        waitUntil("the refusal", () -> infoDialog() != null);
        // The unknown code is refused with the server's message in the info dialog, and the import
        // screen stays.
        assertEquals("This gift code is invalid or was already used.", text(infoDialog().getWindow().getDecorView(), R.id.dialogInfo_message));
        assertTrue(importCard.isAdded());
        assertNull(shown(main, ImportCardResultFragment.class));
    }

    @Test
    public void logoutReturnsToThePortalAndClearsTheStoredData() {
        MainPageActivity main = profileTab();
        functionItem(main, R.string.Logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialogConfirm_yesButton).performClick();
        // Runs the main looper so the confirmed logout has done its work and started the portal.
        idle();

        // The logout starts the portal from the application context, so its intent is on the
        // application's shadow.
        Intent portal = shadowOf(WoodoosApplication.getInstance()).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), portal.getComponent().getClassName());
        // The portal's start clears the session.
        Robolectric.buildActivity(PortalActivity.class, portal).setup();
        assertEquals("", preferences.getPhoneNumber());
        assertTrue(!preferences.isLoggedIn());
    }

    // ---------------------------------------------------------------- helpers

    /** The main page as the login opens it, on its Profile tab. */
    private MainPageActivity profileTab() {
        return profileTab(false);
    }

    /** The main page on its Profile tab; with updateData it schedules the data refresh, as after a login. */
    private MainPageActivity profileTab(boolean updateData) {
        // The extra tells the main page whether to schedule the data refresh at start.
        Intent intent = new Intent(WoodoosApplication.getInstance(), MainPageActivity.class)
                .putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.WANT_TO_UPDATE_DATA_FROM_SERVER", updateData);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        ((ViewGroup) main.findViewById(R.id.componentNavigationItemContainer)).getChildAt(4).performClick();
        // The click above opens child 4 of the navigation container, the Profile tab; idle lets
        // its content show.
        idle();
        return main;
    }

    private static View functionItem(Activity main, int titleId) {
        ViewGroup functions = main.findViewById(R.id.account_functions);
        for (int i = 0; i < functions.getChildCount(); i++) {
            TextView title = functions.getChildAt(i).findViewById(R.id.componentAccountItem_title);
            // Matches by the title's text as the given activity resolves it, so the lookup follows
            // that activity's locale.
            if (title != null && main.getString(titleId).contentEquals(title.getText())) {
                return functions.getChildAt(i);
            }
        }
        // Fails the test instead of returning null, so callers can click the result directly.
        throw new AssertionError("no function item " + main.getString(titleId));
    }

    private static <T extends DialogFragment> T open(FragmentActivity main, View item, Class<T> type) {
        // Clicks, runs the main looper so the fragment is added, then returns it, or null if no
        // fragment of that type has a view.
        item.performClick();
        idle();
        return shown(main, type);
    }

    private static <T extends Fragment> T shown(FragmentActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments that have a view count, so one that is added but has not created its
            // view counts as not shown.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static EditText field(EditProfileFragment edit, int row) {
        ViewGroup rows = edit.getView().findViewById(R.id.editProfile_fieldArea);
        return rows.getChildAt(row).findViewById(R.id.editText2);
    }

    /** The app's message dialog, when one shows. */
    private static Dialog infoDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and only when it is showing and has the info dialog's
        // OK button, so confirm dialogs and dismissed ones give null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialogInfo_okButton) != null ? dialog : null;
    }

    private static String str(JsonObject o, String key) {
        // A JSON null becomes Java null; any other value is read as a string.
        return o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    /** The amounts of the card tiles shown under the view. */
    private static List<String> shownAmounts(View view) {
        List<String> amounts = new ArrayList<>();
        // isShown leaves out amount views inside hidden parents, such as tabs not on screen.
        if (view.getId() == R.id.componentCardListItem_amount && view.isShown()) {
            amounts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            amounts.addAll(shownAmounts(((ViewGroup) view).getChildAt(i)));
        }
        return amounts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tapDigits(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Each digit maps to a keypad button whose id is btnNum plus that digit, looked up by
            // name at run time.
            int id = activity.getResources().getIdentifier("btnNum" + c, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper, including work posted by clicks, before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
