/*
 * Checks where MainActivity sends the user. Each test starts from freshServer's reset server and
 * empty stored settings. Before launching, tests write login and e-mail flags into
 * ProfilePreferences or lower the server's accepted version. launch then builds the activity with
 * a given intent and returns the first activity it starts, and the tests compare that component
 * and its extras.
 */
package com.jaltavo.gc.affinity.mgc.android;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import gateway.GatewayServer;

/** The app's start: the launcher asks the server for its parameters, then routes the user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        // freshServer also destroys the Paper books, so flags such as logged-in do not carry over
        // from an earlier test.
        server = freshServer();
    }

    private static ProfilePreferences preferences() {
        // Tests write flags through this before calling launch, because setup runs the activity's
        // start at once.
        return WoodoosApplication.getInstance().getPreferences();
    }

    private static Intent launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda; waitUntil fails after
        // fifteen seconds if no activity is started.
        waitUntil("the next screen", () -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void newInstallGoesToThePortal() {
        // An empty intent with nothing stored counts as a fresh install.
        Intent next = launch(new Intent());
        assertEquals(PortalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToTheMainPageWithTheLaunchCardNumber() {
        preferences().setLoggedIn(true);
        // The card number is passed on only with this action; the next test sends the same extra
        // with ACTION_MAIN and expects it to be dropped.
        Intent intent = new Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.GOTO_CARD_DETAILS")
                .putExtra("cardNumber", "9001000011112222");

        Intent next = launch(intent);

        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        // On the way to the main page the extra's key changes from cardNumber to the namespaced
        // CARD_NUMBER key.
        assertEquals("9001000011112222", next.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER"));
        // The default here is false, so the test passes only if the launcher set the refresh flag
        // itself.
        assertTrue(next.getBooleanExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.WANT_TO_UPDATE_DATA_FROM_SERVER", false));
    }

    @Test
    public void cardNumberOfAnotherActionIsIgnored() {
        preferences().setLoggedIn(true);
        Intent next = launch(new Intent(Intent.ACTION_MAIN).putExtra("cardNumber", "9001000011112222"));
        assertNull(next.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER"));
    }

    @Test
    public void pendingEmailCodeGoesToItsConfirmation() {
        preferences().setLoggedIn(true);
        // A logged-in user with the e-mail check still pending is sent to the confirmation screen
        // instead of the main page.
        preferences().setEmailVerifyNeeded(true);
        Intent next = launch(new Intent());
        assertEquals(ConfirmEmailCodeForRegisterUserActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpgradeShowsTheUpgradeDialogAndGoesNowhere() {
        // A minimum of 999.0 is higher than the app's own version, so the server's answer demands
        // an upgrade.
        server.setMinimumAppVersion("999.0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is found by its type among all fragments, not by a tag.
        waitUntil("the upgrade dialog", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UpgradeDialogFragment) {
                    return true;
                }
            }
            return false;
        });
        // This is checked only after the dialog shows, so the launcher already had the server's
        // answer and still started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
