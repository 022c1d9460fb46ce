package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.CardDetailFragment;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ItemPickerDialogFragment;

import gateway.GatewayServer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's history and its transfer to a friend, from the card's screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTransferTest {

    private static final String ME = "+12015550160";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private GatewayServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the platform installs the manifest's providers; Robolectric leaves it to the test (Picasso.get() needs it)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        server = freshServer();
        ProfilePreferences preferences = WoodoosApplication.getInstance().getPreferences();
        preferences.setPassphrase(server.registerUser(ME, "123456"));
        preferences.setPhoneNumber(ME);
        preferences.setBuId("DEMO");
        preferences.setLoggedIn(true);
    }

    @Test
    public void historyListsTheCardsTransactionsAndFiltersNarrowIt() {
        server.shiftClock(-100 * DAY);
        String card = server.topUp(ME, "GC100", new BigDecimal("20"));
        server.shiftClock(0);
        server.topUp(ME, "GC100", new BigDecimal("50"));
        sync(card);

        RecyclerView list = historyTab(card);
        // two top-ups, each with its bonus
        waitUntil("the card's transactions", () -> rows(list) == 4);
        assertEquals(app.getString(R.string.All_type), text(list.getChildAt(0), R.id.history_filterType));

        pick(list, R.id.history_filterType, app.getString(R.string.Reload));
        waitUntil("the reloads only", () -> rows(list) == 2);
        assertEquals(app.getString(R.string.Reload), text(list.getChildAt(0), R.id.history_filterType));

        pick(list, R.id.history_filterTime, app.getString(R.string.Last_month));
        waitUntil("the recent reload only", () -> rows(list) == 1);
    }

    // ---------------------------------------------------------------- the app's screens

    /** The card's screen as the main page opens it for a card, on its History tab. */
    private RecyclerView historyTab(String card) {
        Intent intent = new Intent(app, MainPageActivity.class);
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", card);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        waitUntil("the card's screen", () -> shown(page.getSupportFragmentManager(), CardDetailFragment.class) != null);
        CardDetailFragment detail = shown(page.getSupportFragmentManager(), CardDetailFragment.class);
        ViewPager pager = detail.requireView().findViewById(R.id.cardDetail_viewPager);
        pager.setCurrentItem(3);
        idle();
        waitUntil("the history tab", () -> shown(detail.getChildFragmentManager(), HistoryFragment.class) != null);
        return shown(detail.getChildFragmentManager(), HistoryFragment.class).requireView().findViewById(R.id.history_recyclerView);
    }

    /** Taps a filter of the list's header and picks the entry titled so on the wheel. */
    private void pick(RecyclerView list, int filter, String entry) {
        list.getChildAt(0).findViewById(filter).performClick();
        idle();
        HistoryFragment history = (HistoryFragment) FragmentManager.findFragment(list);
        ItemPickerDialogFragment picker = shown(history.getChildFragmentManager(), ItemPickerDialogFragment.class);
        WheelPicker wheel = picker.requireDialog().findViewById(R.id.componentBottomSelector_datePicker);
        wheel.setSelectedItemPosition(List.of(wheel.getDisplayedValues()).indexOf(entry));
        picker.requireDialog().findViewById(R.id.componentBottomSelector_doneButton).performClick();
        idle();
    }

    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getAdapter().getItemCount() - 1;
    }

    /** The app's one-card sync (card and transactions), as its jobs run. */
    private void sync(String card) {
        SyncScheduler.updateGiftCardByCardNumber(app, card);
        SyncScheduler.updateTransactionByCardNumber(app, card);
        runScheduledJobs();
    }

    /** JobScheduler runs nothing under Robolectric: runs the app's scheduled jobs to their end. */
    private void runScheduledJobs() {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (JobInfo job : new ArrayList<>(scheduler.getAllPendingJobs())) {
            scheduler.cancel(job.getId());
            try {
                @SuppressWarnings("unchecked")
                Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
                JobService service = Robolectric.setupService(type);
                service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                        false, false, false, null, null, null));
                waitUntil("job " + type.getSimpleName(), () -> shadowOf(service).getIsJobFinished());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f) && f.isAdded() && f.getView() != null) return type.cast(f);
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
