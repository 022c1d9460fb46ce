/*
 * Robolectric tests that hand push messages to FcmService directly and check what follows: the
 * token on the server, a card's balance and its notification, the end of a voucher-book update,
 * and the help desk's notifications and unread badge. Each test gets a fresh GatewayServer and
 * logged-in preferences from setUp, and service() creates a new FcmService for every call. Work
 * the app schedules with JobScheduler is run by this file's runScheduledJobs. It cancels each
 * one-off job and starts its JobService with JobParameters built by reflection, repeating for jobs
 * those jobs schedule in turn. Notifications are found by their title through the shadow
 * NotificationManager.
 */
package com.jaltavo.gc.affinity.mgc.android.firebase.fcm;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.jaltavo.gc.affinity.mgc.android.AppTestSupport;
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import com.squareup.picasso.PicassoProvider;

import gateway.GatewayServer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import zendesk.support.Comment;
import zendesk.support.Request;
import zendesk.support.Support;
import zendesk.support.User;

/** Push messages (FcmService, as the system calls it) and the help desk's requests on the main page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String ME = "+12015550150";

    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        ProfilePreferences preferences = WoodoosApplication.getInstance().getPreferences();
        preferences.setPassphrase(server.registerUser(ME, "246810"));
        preferences.setPhoneNumber(ME);
        preferences.setBuId("DEMO");
        preferences.setLoggedIn(true);
        // The help desk stand-in lives as long as the test process.
        if (Support.INSTANCE.provider() != null) {
            // markAllRead resets the unread state, so requests added by an earlier test do not
            // count in this one.
            Support.INSTANCE.provider().requestProvider().markAllRead();
        }
    }

    @Test
    public void newTokenIsSentToTheServerForTheLoggedInUser() {
        service().onNewToken("push-token-1");
        // The token reaches the server later than the call returns, so the test polls the server
        // instead of asserting once.
        waitUntil("the token on the server", () -> "push-token-1".equals(server.fcmTokenOf(ME)));
    }

    @Test
    public void cardPushUpdatesThatCardAndPostsItsNotification() {
        // The platform installs the manifest's providers at start; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jaltavo.gc.affinity.mgc.android.id.com.squareup.picasso");
        SyncScheduler.scheduleRefreshData(context());
        // The refresh stores the cards that the push below refers to.
        runScheduledJobs();
        String number = cardNumberOf("GC100");
        waitUntil("the stored cards", () -> new CardDao().findByCardNumber(number) != null);
        BigDecimal before = new CardDao().findByCardNumber(number).getBalance();
        // Only the server balance changes now; the local balance changes only after the update
        // that the push starts.
        server.topUp(ME, "GC100", new BigDecimal("20"));

        service().onMessageReceived(message(Map.of("cardNumber", number, "title", "Card topped up", "body", "20 added")));
        // Runs the jobs that handling the push scheduled.
        runScheduledJobs();

        BigDecimal onServer = serverBalance(number);
        // Collections on the way (Picasso holds its targets weakly) must not lose the notification.
        waitUntil("the card's new balance", () -> {
            System.gc();
            CardModel card = new CardDao().findByCardNumber(number);
            return card.getBalance().compareTo(onServer) == 0;
        });
        // 20 and the product's 5% bonus
        assertEquals(0, new BigDecimal("21").compareTo(onServer.subtract(before)));
        waitUntil("the card notification", () -> {
            System.gc();
            return notificationTitled("Card topped up") != null;
        });
    }

    @Test
    public void voucherBookPushWithNoNewVoucherEndsItsUpdate() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jaltavo.gc.affinity.mgc.android.id.com.squareup.picasso");
        SyncScheduler.scheduleRefreshData(context());
        runScheduledJobs();
        String book = cardNumberOf("FV100");
        waitUntil("the stored cards", () -> new CardDao().findByCardNumber(book) != null);

        service().onMessageReceived(message(Map.of("cardNumber", book, "title", "Vouchers", "body", "Nothing new")));
        JobScheduler scheduler = context().getSystemService(JobScheduler.class);
        // Polls until the job with id 505 is pending, then runs it below.
        waitUntil("the purchase update", () -> scheduler.getPendingJob(505) != null);
        // As the platform runs it: the update finds every card stored already, and still ends.
        AppTestSupport.runScheduledJobs("UpdateGiftCardForPurchaseNewCardJobService");
    }

    @Test
    public void helpPushPostsTheLastCommentOfTheRequest() {
        // The sign-in happens in the job the main page scheduled, run here before any request is
        // added.
        signInToHelpDesk(mainPage());
        // The request's only comment is the text the notification has to show.
        Support.INSTANCE.provider().requestProvider().add(new Request("71", "Card not accepted",
                new Comment("Please try again at the till."), List.of(new User("Alex"))));

        // The push carries only the ticket id; the notification's title and text come from the
        // request with that id.
        service().onMessageReceived(message(Map.of("ticketId", "71", "title", "New answer")));

        // The expected title is the first user's name and the request's subject joined by a
        // hyphen.
        waitUntil("the help notification", () -> notificationTitled("Alex-Card not accepted") != null);
        assertEquals("Please try again at the till.",
                notificationTitled("Alex-Card not accepted").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void unreadHelpCountReachesTheMainPage() {
        MainPageActivity page = mainPage();
        signInToHelpDesk(page);
        Support.INSTANCE.provider().requestProvider().add(new Request("72", "Refund",
                new Comment("The refund is on its way."), List.of(new User("Sam"))));

        // The count the application fetches after its start shows on the Help entry (the fourth).
        View help = ((ViewGroup) page.findViewById(R.id.componentNavigationItemContainer)).getChildAt(3);
        // The dot inside the Help entry shows the unread count once the application has fetched
        // it.
        TextView badge = help.findViewById(R.id.componentNavigationBarItemDot);
        waitUntil("the help badge", () -> badge.getVisibility() == View.VISIBLE);
        // Exactly one request was added, so the badge reads 1.
        assertEquals("1", badge.getText().toString());
    }

    // ------------------------------------------------------------------------------------------

    private static FcmService service() {
        // create() runs onCreate as the system does before it delivers a token or a message.
        return Robolectric.buildService(FcmService.class).create().get();
    }

    private static RemoteMessage message(Map<String, String> data) {
        // A data-only message: the tests put keys such as cardNumber, ticketId and title into its
        // data map.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();
    }

    private static MainPageActivity mainPage() {
        // setup() takes the activity through create, start and resume, so the jobs it schedules on
        // start are pending afterwards.
        return Robolectric.buildActivity(MainPageActivity.class, new Intent(context(), MainPageActivity.class)).setup().get();
    }

    /** The help desk check the main page scheduled, as the platform runs it (its sign-in comes before
     *  the push token, which needs Google Play services). */
    private static void signInToHelpDesk(MainPageActivity page) {
        // Looks up the pending job with id 510 and runs it once, without cancelling it.
        JobInfo job = context().getSystemService(JobScheduler.class).getPendingJob(510);
        runJob(job);
    }

    private String cardNumberOf(String itemCode) {
        for (JsonElement card : server.cardsOf(ME)) {
            if (itemCode.equals(card.getAsJsonObject().get("itemCode").getAsString())) {
                return card.getAsJsonObject().get("cardNumber").getAsString();
            }
        }
        throw new AssertionError("no card of " + itemCode);
    }

    private BigDecimal serverBalance(String number) {
        for (JsonElement card : server.cardsOf(ME)) {
            if (number.equals(card.getAsJsonObject().get("cardNumber").getAsString())) {
                // getAsBigDecimal keeps the scale of the JSON number, and callers compare it with
                // compareTo.
                return card.getAsJsonObject().get("balance").getAsBigDecimal();
            }
        }
        throw new AssertionError("no card " + number);
    }

    private static Notification notificationTitled(String title) {
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // Returns the first posted notification whose EXTRA_TITLE matches, or null while none
        // does, which waitUntil polls on.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence shown = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (shown != null && title.equals(shown.toString())) {
                return n;
            }
        }
        return null;
    }

    /** Runs the one-off jobs the app scheduled (and those they schedule in turn). */
    private static void runScheduledJobs() {
        JobScheduler scheduler = context().getSystemService(JobScheduler.class);
        List<Integer> done = new ArrayList<>();
        // Five rounds pick up jobs that an earlier round's jobs scheduled. The done list lets each
        // id run at most once, so a job that schedules itself again under the same id is not
        // rerun.
        for (int round = 0; round < 5; round++) {
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                // Only one-off jobs run here; periodic ones are skipped.
                if (job.isPeriodic() || done.contains(job.getId())) {
                    continue;
                }
                done.add(job.getId());
                // Cancelled before it runs, so it is no longer pending when the job itself or a
                // later round reads the scheduler.
                scheduler.cancel(job.getId());
                runJob(job);
                waitUntil("job " + job.getId(), () -> true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void runJob(JobInfo job) {
        try {
            // Loads the job's service class by the name in its ComponentName; a missing class
            // turns into a test failure below.
            Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
            JobService service = Robolectric.buildService(type).create().get();
            // JobParameters has no public constructor, so ReflectionHelpers calls the hidden one
            // with the job's id and extras and null, zero or false for the rest. Reflection
            // matches the parameter types, so the list must fit that constructor on the Android
            // level Robolectric runs.
            service.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class,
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
                    ClassParameter.from(Network.class, null)));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Context context() {
        return WoodoosApplication.getInstance();
    }
}
