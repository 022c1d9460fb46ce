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

import com.google.android.material.tabs.TabLayout;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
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
        // As the passcode login leaves it before it opens the main page (EnterPasscodeForLogin:
        // applySponsor, MemberInfoConfirmListener: passphrase).
        String passphrase = server.registerUser(PHONE, "135790");
        WoodoosApplication.getInstance().getPreferences().setBuId("DEMO");
        WoodoosApplication.getInstance().getPreferences().setPassphrase(passphrase);
    }

    @Test
    public void afterLoginHomeTabListsTheUsersCardsByCategory() {
        MainPageActivity page = loggedInMainPage();

        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertEquals(List.of("All", "Gift cards", "Vouchers", "Rewards"), tabTitles(tabs));
        assertEquals(List.of("Book Store Card", "Cinema Card", "Coffee House Card", "Welcome Reward"), sorted(shownCardNames(page)));

        tabs.getTabAt(1).select();
        waitUntil("the gift cards page", () -> sorted(shownCardNames(page)).size() == 3);
        assertEquals(List.of("Book Store Card", "Cinema Card", "Coffee House Card"), sorted(shownCardNames(page)));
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

        waitUntil("all cards under the search field", () -> shownCardNames(page).size() == 4);
        ((EditText) page.findViewById(R.id.editTextSearch)).setText("cinema");
        waitUntil("the narrowed list", () -> shownCardNames(page).size() == 1);
        assertEquals(List.of("Cinema Card"), shownCardNames(page));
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
        waitUntil("the user's cards", () -> shownCardNames(page).size() == 4);
        return page;
    }

    /** Runs the jobs the app scheduled (the sync and the updates it schedules in turn) until none
     *  is left; the platform would start them. */
    private void runScheduledJobs() {
        JobScheduler scheduler = context().getSystemService(JobScheduler.class);
        List<Integer> done = new ArrayList<>();
        for (int round = 0; round < 5; round++) {
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                if (job.isPeriodic() || done.contains(job.getId())) {
                    continue;
                }
                done.add(job.getId());
                scheduler.cancel(job.getId());
                JobService service = (JobService) Robolectric.buildService(serviceClass(job)).create().get();
                service.onStartJob(parameters(job));
                waitUntil("job " + job.getId(), () -> true);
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

    /** The card list the user sees now (the selected page of the home tab, or the search's). */
    private static RecyclerView visibleCardList(MainPageActivity page) {
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(page.getWindow().getDecorView(), lists);
        for (RecyclerView list : lists) {
            if (list.isShown() && list.getGlobalVisibleRect(new android.graphics.Rect())) {
                return list;
            }
        }
        return lists.isEmpty() ? null : lists.get(0);
    }

    private static void collectLists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView && view.getId() == R.id.cardListFragment_recyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Card tiles show the product name when the card image can't be had. */
    private static List<String> shownCardNames(MainPageActivity page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = visibleCardList(page);
        if (list == null) {
            return names;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.cardViewImage_cardName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        copy.sort(null);
        return copy;
    }
}
