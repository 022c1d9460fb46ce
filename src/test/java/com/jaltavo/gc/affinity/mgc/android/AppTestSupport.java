package com.jaltavo.gc.affinity.mgc.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.jaltavo.gc.affinity.mgc.android.app.oneshot.OneShotPreferenceImpl;
import com.jaltavo.gc.affinity.mgc.android.app.oneshot.PaperOneShotPreference;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.CardDetailFragment;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gateway.GatewayServer;
import io.paperdb.Paper;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Shared by the tests: the stand-in server where config_gateway_url points, and waiting for the app. */
public final class AppTestSupport {

    /** The port of config_gateway_url (http://127.0.0.1:8089). */
    public static final int GATEWAY_PORT = 8089;

    /**
     * The one server of the run. It is kept so that the next freshServer can stop it and free the
     * port.
     */
    private static GatewayServer server;

    private AppTestSupport() {
    }

    /** A stand-in server with fresh state, where the app's configuration points. The app's stored settings
     *  start empty too: Paper keeps its books across the tests of one run. */
    public static GatewayServer freshServer() throws IOException {
        for (String book : new String[] {"profile", "settings", "OneShotPreference"}) {
            Paper.book(book).destroy();
        }
        // The observers of the screens of earlier tests are detached before the store is reset.
        forgetObserversOfEarlierTests(OneShotPreferenceImpl.getInstance().getResults());
        // Its ids live in memory only (a new process starts without them), e.g. the closed activate banner.
        OneShotPreferenceImpl.getInstance().clear();
        // Each test has a new application, but LocalBroadcastManager keeps its instance (and the receivers
        // of the screens of earlier tests, never destroyed) in a static field: a new one per test.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The platform creates the manifest's providers at start-up, Robolectric only on first use:
        // Picasso's provider hands Picasso.get() its context.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso")
                .close();
        // The previous server holds GATEWAY_PORT; it is stopped first so the new one can bind the
        // same port.
        if (server != null) {
            server.stop();
        }
        server = GatewayServer.start(GATEWAY_PORT);
        return server;
    }

    /** The one-shot store is a process-wide singleton: the screens of earlier tests, never destroyed, would
     *  still observe it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void forgetObserversOfEarlierTests(LiveData<?> liveData) {
        try {
            // mObservers is a private field of LiveData. If the lifecycle library renames it, this
            // ends in the IllegalStateException below.
            Field field = LiveData.class.getDeclaredField("mObservers");
            field.setAccessible(true);
            // The observers are copied out first, because removeObserver changes the map being
            // walked.
            List<Observer> observers = new ArrayList<>();
            for (Object entry : (SafeIterableMap) field.get(liveData)) {
                observers.add((Observer) ((Map.Entry) entry).getKey());
            }
            for (Observer observer : observers) {
                ((LiveData) liveData).removeObserver(observer);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (moving its clock on) until the condition holds; the app's requests run on
     *  their own threads and post their results back to it. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A wall-clock limit of 15 s. The requests run on real threads, whose time the looper's
        // clock doesn't move.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each pass moves the looper's clock on 50 ms and runs what fell due, so delayed posts
            // come through too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Gives the request threads real time to answer before the condition is checked
                // again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait goes on; only the time limit ends
                // it.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle runs whatever the last step posted, so the caller sees the screen settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the scheduled jobs of the named services (simple class names) as the platform would, each once and
     *  to its end, also those the jobs schedule in turn; other jobs stay scheduled. */
    public static void runScheduledJobs(String... services) {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // Ids already started. A job scheduled again under the same id is not run a second time.
        List<Integer> done = new ArrayList<>();
        // Passes repeat until one starts nothing, so jobs scheduled by the jobs just run are
        // picked up too.
        boolean ran = true;
        while (ran) {
            ran = false;
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                String name = job.getService().getClassName();
                // Matches on the simple class name, e.g. "RefreshDataJobService" in any package.
                if (done.contains(job.getId()) || !Arrays.asList(services).contains(name.substring(name.lastIndexOf('.') + 1))) {
                    continue;
                }
                done.add(job.getId());
                ran = true;
                // Cancelled before it runs, so afterwards the pending list holds only what was
                // scheduled anew.
                scheduler.cancel(job.getId());
                @SuppressWarnings("unchecked")
                Class<? extends JobService> type = (Class<? extends JobService>) ReflectionHelpers.loadClass(
                        AppTestSupport.class.getClassLoader(), name);
                JobService service = Robolectric.buildService(type).create().get();
                // JobParameters is built by reflection with the job's id and extras, and null, 0
                // or false for the rest. The parameter list must match the constructor of the SDK
                // the tests run on.
                service.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class,
                        ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                        ClassParameter.from(int.class, job.getId()), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                        ClassParameter.from(Bundle.class, new Bundle()), ClassParameter.from(ClipData.class, null),
                        ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                        ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                        ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                        ClassParameter.from(Network.class, null)));
                // Waits for the job to report itself finished, so work it hands to other threads
                // is done before the next job starts.
                waitUntil("job " + name, () -> shadowOf(service).getIsJobFinished());
            }
        }
    }

    /** Logs in the way the passcode screen ends and runs the data refresh it schedules, then opens the card's
     *  detail the way a card-detail link does (the main page with the card number). */
    public static MainPageActivity detailOf(String phone, String cardNumber) {
        // The guide the detail shows on a first visit was seen.
        for (String key : new String[]{"howToUse", "howToUse_fixedValue", "howToUse_promoCode"}) {
            PaperOneShotPreference.getInstance().publish(key);
        }
        // A plain activity stands in for the passcode screen, only as the context that starts the
        // main page.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("phoneNumber", phone);
        extras.putInt("isWhitelisted", 1);
        ActivityNavigator.startMainPage(login, extras, true);
        // Built from the intent that startMainPage sent, so its start-up runs as after a real
        // login. It is then finished; the detail opens in a new page.
        Robolectric.buildActivity(MainPageActivity.class, shadowOf(login).getNextStartedActivity()).setup().get().finish();
        // The jobs run after that start, so the card data is stored before the detail page opens.
        runScheduledJobs("RefreshDataJobService", "UpdateCategoriesJobService");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class)
                .putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        waitUntil("the detail", () -> {
            Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.mainPage_container);
            // The fragment exists before its view; the view check waits until the view is created.
            return shown instanceof CardDetailFragment && shown.getView() != null;
        });
        return page;
    }
}
