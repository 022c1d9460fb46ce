package com.jaltavo.gc.affinity.mgc.android;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.content.ClipData;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.fragment.CardListFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.CardDetailFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.inbox.InboxFragment;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** The main page after login: the home tab's cards by category, search, card detail, mailbox. */
@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    private static final String PHONE = "+12015550140";
    private static final String EXTRA = "com.jaltavo.gc.affinity.mgc.android.intent.extra.";

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        // The platform creates the manifest's providers at start-up; Robolectric only on first use.
        // Picasso's provider hands Picasso its context.
        context().getContentResolver()
                .acquireContentProviderClient("com.jaltavo.gc.affinity.mgc.android.id.com.squareup.picasso").close();
        // As the login flow leaves it before it opens the main page (the portal clears the session,
        // EnterPasscodeForLogin applies the sponsor, MemberInfoConfirmListener keeps the passphrase).
        String passphrase = server.registerUser(PHONE, "135790");
        WoodoosApplication.getInstance().clearSession();
        WoodoosApplication.getInstance().getPreferences().setBuId("DEMO");
        WoodoosApplication.getInstance().getPreferences().setPassphrase(passphrase);
    }

    @Test
    public void afterLoginHomeTabListsTheUsersCardsByCategory() {
        MainPageActivity page = loggedInMainPage();

        // The server issued five cards; the fixed-value voucher book is not a card of the list.
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertEquals(List.of("All", "Gift cards", "Vouchers", "Rewards"), tabTitles(tabs));
        assertEquals(4, shownCardCount(page));

        tabs.getTabAt(1).select();
        waitUntil("the gift cards", () -> shownCardCount(page) == 3);
        tabs.getTabAt(3).select();
        waitUntil("the rewards", () -> shownCardCount(page) == 1);
        tabs.getTabAt(2).select();
        waitUntil("no vouchers", () -> shownCardCount(page) == 0 && emptyViewShown(page));
        assertEquals("No cards", ((TextView) visiblePage(page).findViewById(R.id.emptyView_title)).getText().toString());
    }

    @Test
    public void tapOnACardOpensItsDetail() {
        MainPageActivity page = loggedInMainPage();
        RecyclerView list = visibleCardList(page);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("the detail", () -> current(page) instanceof CardDetailFragment);
        String opened = current(page).getArguments().getString("ARG_CARD_NUMBER");
        assertTrue(server.cardsOf(PHONE).toString().contains(opened));
    }

    @Test
    public void searchNarrowsTheList() {
        MainPageActivity page = loggedInMainPage();
        page.findViewById(R.id.buttonSearch).performClick();
        waitUntil("the search screen", () -> current(page) instanceof SearchFragment);
        // The search screen hides the navigation bar.
        assertEquals(View.GONE, page.findViewById(R.id.mainPage_navigationBar).getVisibility());

        waitUntil("all cards under the search field", () -> shownCardCount(page) == 4);
        ((EditText) page.findViewById(R.id.editTextSearch)).setText("cinema");
        waitUntil("the narrowed list", () -> shownCardCount(page) == 1);
        ((EditText) page.findViewById(R.id.editTextSearch)).setText("card");
        waitUntil("the cards named card", () -> shownCardCount(page) == 3);
    }

    @Test
    public void launchWithCardNumberOpensThatCard() {
        loggedInMainPage().finish();
        String number = server.cardsOf(PHONE).get(0).getAsJsonObject().get("cardNumber").getAsString();

        Intent intent = new Intent(context(), MainPageActivity.class);
        intent.putExtra(EXTRA + "CARD_NUMBER", number);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        waitUntil("the detail", () -> current(page) instanceof CardDetailFragment);
        assertEquals(number, current(page).getArguments().getString("ARG_CARD_NUMBER"));
    }

    @Test
    public void mailboxIntentOpensTheInbox() {
        Intent intent = MainPageActivity.createMailboxIntent(context(), "42");
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        waitUntil("the inbox", () -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof InboxFragment));
    }

    // ------------------------------------------------------------------------------------------

    /** Logs in the way the passcode screen ends (ActivityNavigator.startMainPage with the member
     *  info extras), runs the sync it schedules and waits for the home tab's list. */
    private MainPageActivity loggedInMainPage() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("phoneNumber", PHONE);
        extras.putInt("isWhitelisted", 1);
        ActivityNavigator.startMainPage(login, extras, true);
        Intent intent = shadowOf(login).getNextStartedActivity();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        runScheduledJobs();
        waitUntil("the user's cards", () -> shownCardCount(page) == 4);
        return page;
    }

    /** Runs the jobs the home tab rests on, as the platform would start them: the data refresh
     *  the main page schedules and the category update that the refresh schedules in turn. */
    private void runScheduledJobs() {
        JobScheduler scheduler = context().getSystemService(JobScheduler.class);
        List<Integer> done = new ArrayList<>();
        boolean ran = true;
        while (ran) {
            ran = false;
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                String name = job.getService().getShortClassName();
                if (done.contains(job.getId())
                        || !(name.endsWith(".RefreshDataJobService") || name.endsWith(".UpdateCategoriesJobService"))) {
                    continue;
                }
                done.add(job.getId());
                ran = true;
                scheduler.cancel(job.getId());
                JobService service = Robolectric.buildService(serviceClass(job)).create().get();
                service.onStartJob(parameters(job));
                waitUntil("job " + name, () -> shadowOf(service).getIsJobFinished());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends JobService> serviceClass(JobInfo job) {
        try {
            return (Class<? extends JobService>) Class.forName(job.getService().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static JobParameters parameters(JobInfo job) {
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null),
                ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()),
                ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, new Bundle()),
                ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null),
                ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
    }

    private static Context context() {
        return WoodoosApplication.getInstance();
    }

    private static Fragment current(MainPageActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.mainPage_container);
    }

    /** The card list page the user sees now: the page of the selected category tab, or the
     *  search screen's list. */
    private static View visiblePage(MainPageActivity page) {
        Fragment shown = current(page);
        if (shown == null) {
            return null;
        }
        ViewPager pager = page.findViewById(R.id.viewpagerTabFragment);
        for (Fragment child : shown.getChildFragmentManager().getFragments()) {
            if (child instanceof CardListFragment && child.getView() != null && (shown instanceof SearchFragment
                    || child.requireArguments().getInt(CardListFragment.Companion.getSelectedTabIndexKey()) == pager.getCurrentItem())) {
                return child.getView();
            }
        }
        return null;
    }

    private static RecyclerView visibleCardList(MainPageActivity page) {
        View shown = visiblePage(page);
        return shown == null ? null : shown.findViewById(R.id.cardListFragment_recyclerView);
    }

    /** Card tiles on the visible page (the activation banner and the loading row are no cards). */
    private static int shownCardCount(MainPageActivity page) {
        RecyclerView list = visibleCardList(page);
        int count = 0;
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.componentCardListItem_image) != null) {
                count++;
            }
        }
        return count;
    }

    private static boolean emptyViewShown(MainPageActivity page) {
        View shown = visiblePage(page);
        return shown != null && shown.findViewById(R.id.cardList_emptyView).getVisibility() == View.VISIBLE;
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

}
