/*
 * Robolectric tests for the Inbox tab of the main page against a local gateway server. Each test
 * has the server send a message, logs in, runs the scheduled sync jobs, opens the Inbox tab and
 * waits for the expected number of rows. It then opens, swipes or taps the media of a message and
 * checks the server's message status or the activity that was started. setUp retries starting the
 * server until its port is free. Rows are found by title among the list's attached children.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.inbox;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;
import com.jaltavo.gc.affinity.mgc.android.util.ImageActivity;
import com.jaltavo.gc.affinity.mgc.android.util.MediaPlayerActivity;

import com.jaltavo.gc.affinity.mgc.android.AppTestSupport;
import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The Inbox tab of the main page: the server's messages, reading one, swiping one away, its media. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    private static final String PHONE = "+12015550150";
    /**
     * The intent extra key under which the media activities receive the URL they open.
     */
    private static final String MEDIA_URL = "com.jaltavo.gc.affinity.mgc.android.intent.extra.MEDIA_URL";

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        // Retries while the port is held instead of failing the test on the first BindException.
        server = serverWhenPortFree();
        context().getContentResolver()
                .acquireContentProviderClient("com.jaltavo.gc.affinity.mgc.android.id.com.squareup.picasso").close();
        String passphrase = server.registerUser(PHONE, "135790");
        WoodoosApplication.getInstance().clearSession();
        WoodoosApplication.getInstance().getPreferences().setBuId("DEMO");
        WoodoosApplication.getInstance().getPreferences().setPassphrase(passphrase);
    }

    @Test
    public void inboxListsTheServersMessagesAndOpeningOneMarksItRead() {
        // sendMessage returns the message's sequence number, which the status checks below query;
        // the two null arguments leave out the media type and URL.
        String seq = server.sendMessage(PHONE, "Spring offer", "Ten percent more on every top-up", null, null);
        // Two rows: the message just sent plus a Welcome message the user already has, as the
        // assertions show.
        MainPageActivity page = inbox(2);

        assertTrue(shownTitles(page).contains("Spring offer"));
        assertTrue(shownTitles(page).contains("Welcome"));
        rowTitled(page, "Spring offer").performClick();
        waitUntil("the message", () -> current(page) instanceof InboxMailFragment && current(page).getView() != null);
        assertEquals("Spring offer", text(page, R.id.inboxMail_title));
        assertEquals("Ten percent more on every top-up", text(page, R.id.inboxMail_content));
        // The server marks the message read, with status R, after the app shows it.
        waitUntil("read on the server", () -> "R".equals(server.messageStatus(seq)));
    }

    @Test
    public void swipeDeletesTheMessageOnTheServer() {
        String seq = server.sendMessage(PHONE, "Spring offer", "Ten percent more", null, null);
        MainPageActivity page = inbox(2);
        RecyclerView list = page.findViewById(R.id.inbox_listView);
        View row = rowTitled(page, "Spring offer");

        // Calls the swipe callback directly with a left swipe rather than simulating a touch
        // gesture.
        swipeCallback(list).onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
        // A deleted message has status D on the server.
        waitUntil("deleted on the server", () -> "D".equals(server.messageStatus(seq)));
        waitUntil("the row gone", () -> !shownTitles(page).contains("Spring offer"));
        assertEquals(List.of("Welcome"), shownTitles(page));
    }

    @Test
    public void imageMessageOpensTheImageViewerOnItsUrl() {
        String url = server.getBaseUrl() + "/images/banner_spring";
        server.sendMessage(PHONE, "A picture", "See it", "image", url);
        Intent started = mediaTapOf(inbox(2), "A picture");
        assertEquals(ImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra(MEDIA_URL));
        // Building the viewer with the captured intent checks that it starts with that URL without
        // an error.
        Robolectric.buildActivity(ImageActivity.class, started).setup();
    }

    @Test
    public void videoMessageOpensThePlayerOnItsUrl() {
        String url = server.getBaseUrl() + "/media/clips/inbox/spring.mp4";
        server.sendMessage(PHONE, "A clip", "Watch it", "video", url);
        Intent started = mediaTapOf(inbox(2), "A clip");
        assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra(MEDIA_URL));

        // The player loads that URL (a ten-minute clip here, still playing when checked) and plays it.
        DataSource clip = DataSource.toDataSource(url);
        // Registered before the activity is built, since ShadowMediaPlayer rejects data sources it
        // has no media info for.
        ShadowMediaPlayer.addMediaInfo(clip, new ShadowMediaPlayer.MediaInfo(600_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each player as it is created, so the first one can be checked
        // after the activity starts it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Robolectric.buildActivity(MediaPlayerActivity.class, started).setup();
        // Runs the callbacks that preparing and starting the player queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(clip, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    // ------------------------------------------------------------------------------------------

    /** The stand-in server; other test runs on this machine may hold its port for a while. */
    public static GatewayServer serverWhenPortFree() throws Exception {
        // Only a BindException is retried; any other failure propagates at once, and with the
        // check after each failed try the loop makes 602 attempts with a one-second pause between
        // them.
        for (int tries = 0; ; tries++) {
            try {
                return freshServer();
            } catch (java.net.BindException e) {
                if (tries > 600) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** Opens the message and taps its media; returns the activity that the tap started. */
    private static Intent mediaTapOf(MainPageActivity page, String title) {
        rowTitled(page, title).performClick();
        waitUntil("the message", () -> current(page) instanceof InboxMailFragment && current(page).getView() != null);
        ViewGroup block = page.findViewById(R.id.inboxMail_contentBlock);
        // The media view is the last child of the content block, and tapping it starts the viewer
        // or the player.
        block.getChildAt(block.getChildCount() - 1).performClick();
        // Returns the intent of the next activity the page started; Robolectric removes it from
        // its queue, so each call reads a new one.
        return shadowOf(page).getNextStartedActivity();
    }

    /** Logs in, runs the sync the main page schedules (cards, then messages), taps the Inbox tab
     *  and waits for that many messages. */
    private static MainPageActivity inbox(int messages) {
        MainPageActivity page = loggedInMainPage(PHONE);
        ViewGroup items = page.findViewById(R.id.componentNavigationItemContainer);
        // The second navigation item is the Inbox tab.
        items.getChildAt(1).performClick();
        // Waits for both the Inbox fragment and the exact row count, so a list that has only
        // partly loaded does not pass.
        waitUntil("the messages", () -> current(page) instanceof InboxFragment && shownTitles(page).size() == messages);
        return page;
    }

    /** The main page as the passcode screen opens it after login (ActivityNavigator.startMainPage with the
     *  member info extras), with the sync it schedules run. */
    public static MainPageActivity loggedInMainPage(String phone) {
        // A plain activity serves as the one that startMainPage starts from, and the intent it
        // records is used to build the main page.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("phoneNumber", phone);
        extras.putInt("isWhitelisted", 1);
        ActivityNavigator.startMainPage(login, extras, true);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The jobs run after setup, since it is the main page that schedules them.
        runScheduledJobs();
        return page;
    }

    /** Runs the pending sync jobs (data refresh, categories, messages, a card's update) as the platform would. */
    public static void runScheduledJobs() {
        // Runs the data refresh, categories, messages and card update job services, which
        // AppTestSupport runs as the platform would.
        AppTestSupport.runScheduledJobs("RefreshDataJobService", "UpdateCategoriesJobService",
                "UpdateMessagesJobService", "UpdateGiftCardByCardNumberJobService");
    }

    /** The swipe callback the inbox attached to its list (ItemTouchHelper keeps it as mCallback). */
    private static ItemTouchHelper.Callback swipeCallback(RecyclerView list) {
        // ItemTouchHelper attaches itself to the list as an item decoration, so the first such
        // decoration is the one searched for.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                return ReflectionHelpers.getField(list.getItemDecorationAt(i), "mCallback");
            }
        }
        throw new AssertionError("no swipe on the list");
    }

    private static Context context() {
        return WoodoosApplication.getInstance();
    }

    private static Fragment current(MainPageActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.mainPage_container);
    }

    private static String text(MainPageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static List<String> shownTitles(MainPageActivity page) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.inbox_listView);
        // Returns an empty list while the list is missing or hidden, and otherwise only the rows
        // currently attached.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.inbox_title)).getText().toString());
        }
        return titles;
    }

    private static View rowTitled(MainPageActivity page, String title) {
        RecyclerView list = page.findViewById(R.id.inbox_listView);
        // Returns the first attached row with that exact title, or fails the test listing the
        // titles shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.inbox_title)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no message " + title + " in " + shownTitles(page));
    }
}
