/*
 * Exercises the main page end to end against GatewayServer. setUp registers a user and leaves the
 * session as login does. loggedInMainPage repeats the passcode screen's navigation and runs the
 * sync jobs. Each test then drives tabs, search, intents, the navigation bar or pull-to-refresh.
 * The helpers read screen state from the view tree: current gives the fragment in the main
 * container, visiblePage picks the CardListFragment the user sees, and shownCardCount and
 * shownAmounts read that page's bound RecyclerView rows. Server-side changes are pulled in by
 * running the matching job service with runScheduledJobs.
 */
package com.jaltavo.gc.affinity.mgc.android;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.runScheduledJobs;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.fragment.CardListFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.CardDetailFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.inbox.InboxFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.inbox.InboxMailFragment;
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;

import gateway.GatewayServer;
import zendesk.support.requestlist.RequestListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The main page after login: the home tab's cards by category, search, card detail, mailbox. */
@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    /**
     * The number that registerUser, cardsOf, topUp and sendMessage use as the user's key on the
     * server, and that loggedInMainPage puts in the login extras.
     */
    private static final String PHONE = "+12015550140";
    /**
     * Prefix of the main page's intent extras; EXTRA + "CARD_NUMBER" gives the same full key that
     * the launcher test checks.
     */
    private static final String EXTRA = "com.jaltavo.gc.affinity.mgc.android.intent.extra.";

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        // As the login flow leaves it before it opens the main page (the portal clears the session,
        // EnterPasscodeForLogin applies the sponsor, MemberInfoConfirmListener keeps the passphrase).
        String passphrase = server.registerUser(PHONE, "135790");
        WoodoosApplication.getInstance().clearSession();
        // DEMO is the business unit id written here; the passphrase is the one registerUser
        // returned for this phone and passcode.
        WoodoosApplication.getInstance().getPreferences().setBuId("DEMO");
        WoodoosApplication.getInstance().getPreferences().setPassphrase(passphrase);
    }

    @Test
    public void afterLoginHomeTabListsTheUsersCardsByCategory() {
        MainPageActivity page = loggedInMainPage();

        // The server issued five cards; the fixed-value voucher book is not a card of the list.
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        // Titles are read from each tab's custom view (see tabTitles); their order fixes the
        // indices used below: 1 gift cards, 2 vouchers, 3 rewards.
        assertEquals(List.of("All", "Gift cards", "Vouchers", "Rewards"), tabTitles(tabs));
        // This is asserted at once without a wait, because loggedInMainPage has already waited for
        // four tiles.
        assertEquals(4, shownCardCount(page));

        // Selecting a tab moves the ViewPager, so visiblePage switches to that tab's
        // CardListFragment; the counts are waited for because the new page may not be bound yet. 3
        // gift cards plus 1 reward make the 4 under All.
        tabs.getTabAt(1).select();
        waitUntil("the gift cards", () -> shownCardCount(page) == 3);
        tabs.getTabAt(3).select();
        waitUntil("the rewards", () -> shownCardCount(page) == 1);
        tabs.getTabAt(2).select();
        // Zero tiles alone would also be true while the page is still loading, so the empty view's
        // visibility is required as well.
        waitUntil("no vouchers", () -> shownCardCount(page) == 0 && emptyViewShown(page));
        assertEquals("No cards", ((TextView) visiblePage(page).findViewById(R.id.emptyView_title)).getText().toString());
    }

    @Test
    public void tapOnACardOpensItsDetail() {
        MainPageActivity page = loggedInMainPage();
        RecyclerView list = visibleCardList(page);

        // findViewHolderForAdapterPosition returns a holder only for a bound row; loggedInMainPage
        // has already waited for the tiles to be bound.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("the detail", () -> current(page) instanceof CardDetailFragment);
        String opened = current(page).getArguments().getString("ARG_CARD_NUMBER");
        // The test checks only that the opened number is one of the user's cards, by text search
        // in the server's JSON array, so the order of the list does not matter.
        assertTrue(server.cardsOf(PHONE).toString().contains(opened));
    }

    @Test
    public void searchNarrowsTheList() {
        MainPageActivity page = loggedInMainPage();
        page.findViewById(R.id.buttonSearch).performClick();
        waitUntil("the search screen", () -> current(page) instanceof SearchFragment);
        // The search screen hides the navigation bar.
        assertEquals(View.GONE, page.findViewById(R.id.mainPage_navigationBar).getVisibility());

        // Before any text is typed, the search list shows all four cards.
        waitUntil("all cards under the search field", () -> shownCardCount(page) == 4);
        ((EditText) page.findViewById(R.id.editTextSearch)).setText("cinema");
        // "cinema" matches one card and "card" matches three; both counts depend on the card names
        // GatewayServer issues.
        waitUntil("the narrowed list", () -> shownCardCount(page) == 1);
        ((EditText) page.findViewById(R.id.editTextSearch)).setText("card");
        waitUntil("the cards named card", () -> shownCardCount(page) == 3);
    }

    @Test
    public void launchWithCardNumberOpensThatCard() {
        // The first page is finished after its sync has stored the cards, so the second launch
        // differs from it only in the intent extra.
        loggedInMainPage().finish();
        // cardsOf returns the server's cards as a JSON array; the cardNumber of element 0 is used.
        String number = server.cardsOf(PHONE).get(0).getAsJsonObject().get("cardNumber").getAsString();

        Intent intent = new Intent(context(), MainPageActivity.class);
        intent.putExtra(EXTRA + "CARD_NUMBER", number);
        // The page is built directly with the extra and skips MainActivity, so the main page
        // itself must route the number to CardDetailFragment.
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        waitUntil("the detail", () -> current(page) instanceof CardDetailFragment);
        assertEquals(number, current(page).getArguments().getString("ARG_CARD_NUMBER"));
    }

    @Test
    public void mailboxIntentOpensTheInboxOnThatMail() {
        loggedInMainPage().finish();
        // Runs the message job so the welcome message is stored locally before MessageDao is
        // queried.
        runScheduledJobs("UpdateMessagesJobService");
        // The first message by time that is not deleted; its sequence number names the mail for
        // the intent, and its title is asserted as Welcome below.
        String seq = new MessageDao().findNotDeletedByTime().get(0).getSeqNumber();

        Intent intent = MainPageActivity.createMailboxIntent(context(), seq);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        waitUntil("the mail", () -> current(page) instanceof InboxMailFragment);
        assertEquals("Welcome", ((TextView) page.findViewById(R.id.inboxMail_title)).getText().toString());
        // Back from the mail is the inbox.
        page.getOnBackPressedDispatcher().onBackPressed();
        // Back goes to InboxFragment instead of leaving the page, which shows the mail was opened
        // on top of the inbox.
        waitUntil("the inbox", () -> current(page) instanceof InboxFragment);
    }

    @Test
    public void navigationBarCountsUnreadMessagesAndOpensHelp() {
        MainPageActivity page = loggedInMainPage();
        // After this the server holds two unread messages for the user: the welcome message and
        // this one.
        server.sendMessage(PHONE, "Hello", "A second message");
        runScheduledJobs("UpdateMessagesJobService");
        // The welcome message and this one.
        View inbox = ((ViewGroup) page.findViewById(R.id.componentNavigationItemContainer)).getChildAt(1);
        waitUntil("the badge", () -> inbox.findViewById(R.id.componentNavigationBarItemDot).getVisibility() == View.VISIBLE);
        // The dot shows the unread count as its text, here 2.
        assertEquals("2", ((TextView) inbox.findViewById(R.id.componentNavigationBarItemDot)).getText().toString());

        ((ViewGroup) page.findViewById(R.id.componentNavigationItemContainer)).getChildAt(3).performClick();
        // Help starts the support request list as a new activity, which is read from the shadow's
        // started intents.
        assertEquals(RequestListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshBringsTheServersNewBalance() {
        MainPageActivity page = loggedInMainPage();
        // topUp adds 75 to the user's GC100 card on the server and returns that card's number; the
        // loop then reads the card's new balance from cardsOf.
        String card = server.topUp(PHONE, "GC100", new BigDecimal("75"));
        String balance = null;
        for (JsonElement c : server.cardsOf(PHONE)) {
            if (card.equals(c.getAsJsonObject().get("cardNumber").getAsString())) {
                balance = c.getAsJsonObject().get("balance").getAsString();
            }
        }
        // Copied into an effectively final local so the lambdas below can use it.
        String newBalance = balance;
        // Before the refresh no tile shows the new balance, so the later match shows that the
        // refresh brought it.
        assertTrue(shownAmounts(page).stream().noneMatch(amount -> amount.contains(newBalance)));

        SwipeRefreshLayout swipe = visiblePage(page).findViewById(R.id.cardListFragment_swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Right after onRefresh the preferences report a refresh in progress; the flag must be
        // cleared again once the job has run.
        assertTrue(WoodoosApplication.getInstance().getPreferences().isDataRefreshing());
        runScheduledJobs("RefreshDataJobService");
        // contains is used instead of equals because the tile's text may add formatting around the
        // number.
        waitUntil("the new balance", () -> shownAmounts(page).stream().anyMatch(amount -> amount.contains(newBalance)));
        assertFalse(WoodoosApplication.getInstance().getPreferences().isDataRefreshing());
    }

    @Test
    public void activationBannerShowsForAUserNotYetActivatedUntilClosed() {
        // With false, the login extras carry isWhitelisted 0, the case for which the banner
        // appears.
        MainPageActivity page = loggedInMainPage(false);
        // The banner is the list's first child; it differs from a card tile by holding
        // textViewActivateAccount.
        waitUntil("the banner", () -> visibleCardList(page).getChildAt(0).findViewById(R.id.textViewActivateAccount) != null);
        View banner = visibleCardList(page).getChildAt(0);
        assertEquals("Activate your account", ((TextView) banner.findViewById(R.id.textViewActivateAccount)).getText().toString());

        banner.findViewById(R.id.viewCloseButton).performClick();
        waitUntil("the banner to go", () -> visibleCardList(page).getChildAt(0).findViewById(R.id.textViewActivateAccount) == null);
        // Closing the banner removes only the banner; the four card tiles remain.
        assertEquals(4, shownCardCount(page));
    }

    // ------------------------------------------------------------------------------------------

    /** Logs in the way the passcode screen ends (ActivityNavigator.startMainPage with the member
     *  info extras), runs the sync it schedules and waits for the home tab's list. */
    private MainPageActivity loggedInMainPage() {
        return loggedInMainPage(true);
    }

    private MainPageActivity loggedInMainPage(boolean whitelisted) {
        // A plain Activity serves only as the context from which startMainPage starts the page;
        // its next started intent carries the extras.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("phoneNumber", PHONE);
        extras.putInt("isWhitelisted", whitelisted ? 1 : 0);
        ActivityNavigator.startMainPage(login, extras, true);
        Intent intent = shadowOf(login).getNextStartedActivity();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        // The jobs the page scheduled are run after setup so the list fills with the server's
        // cards; the wait then expects the four tiles that every test assumes.
        runScheduledJobs("RefreshDataJobService", "UpdateCategoriesJobService");
        waitUntil("the user's cards", () -> shownCardCount(page) == 4);
        return page;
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
            // Each category tab has its own CardListFragment child, and the visible one is the
            // child whose selected-tab index equals the pager's current item. On the search screen
            // the first operand holds, so the pager is not read there. Children without a view are
            // skipped.
            if (child instanceof CardListFragment && child.getView() != null && (shown instanceof SearchFragment
                    || child.requireArguments().getInt(CardListFragment.Companion.getSelectedTabIndexKey()) == pager.getCurrentItem())) {
                return child.getView();
            }
        }
        // null when there is no container fragment or no matching page; the callers then treat the
        // screen as showing nothing.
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
        // With no list, or with a list that is not shown, the loop does not run and the count is
        // 0, as during the wait before a page appears.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            // Only bound children are counted, so a list longer than the screen gives fewer tiles
            // than it has items.
            if (list.getChildAt(i).findViewById(R.id.componentCardListItem_image) != null) {
                count++;
            }
        }
        return count;
    }

    /** The balances shown on the card tiles. */
    private static List<String> shownAmounts(MainPageActivity page) {
        List<String> amounts = new ArrayList<>();
        RecyclerView list = visibleCardList(page);
        // Unlike shownCardCount, this does not check isShown; a hidden list still gives its
        // amounts.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView amount = list.getChildAt(i).findViewById(R.id.componentCardListItem_amount);
            if (amount != null && amount.getVisibility() == View.VISIBLE) {
                amounts.add(amount.getText().toString());
            }
        }
        return amounts;
    }

    private static boolean emptyViewShown(MainPageActivity page) {
        View shown = visiblePage(page);
        return shown != null && shown.findViewById(R.id.cardList_emptyView).getVisibility() == View.VISIBLE;
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The title is read from the tab's custom view, which must be a TextView for the cast
            // to succeed.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

}
