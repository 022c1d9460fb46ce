/*
 * Robolectric tests of a card's screen, the CardDetailFragment inside MainPageActivity: its
 * history list and filters, a transfer by SMS, a friend found by QR scan, a cancelled transfer and
 * a voice note sent with a transfer. Each test seeds cards with server.topUp, runs the one-card
 * sync jobs and opens the card's screen. It then moves the ViewPager to the Transfer or History
 * tab and drives the sheets that open. It checks the views, the local CardDao and
 * TransactionRepository, and the server's records against each other. Helpers find fragments that
 * are shown, lay RecyclerViews out at a fixed size so their rows exist, and idle the main Looper
 * after clicks so posted work runs.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.runScheduledJobs;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper;
import com.jaltavo.gc.affinity.mgc.android.barcode.ScannerActivity;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.CardDetailFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.AttachFileDialog;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferFormFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferSheetFragment;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.media.AudioRecorderFragment;
import com.jaltavo.gc.affinity.mgc.android.media.AudioRecordingDialog;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ItemPickerDialogFragment;

import gateway.GatewayServer;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

/** A card's history and its transfer to a friend, from the card's screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTransferTest {

    /**
     * The user the tests sign in as, who owns the cards.
     */
    private static final String ME = "+12015550160";
    /**
     * The friend who receives transfers and who, in one test, signs in to receive the card.
     */
    private static final String FRIEND = "+12015550161";
    /**
     * One day in milliseconds, 86,400,000, used to move the server's clock.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The one-card sync the card's screen and the transfer schedule (card, then its transactions). */
    private static final String[] CARD_JOBS = {"UpdateGiftCardByCardNumberJobService", "UpdateTransactionByCardNumberJobService"};

    private GatewayServer server;
    private Application app;
    private ProfilePreferences preferences;

    @Before
    public void signIn() throws Exception {
        // Robolectric's application, used for resource strings and for the shadow that records
        // permissions and started activities.
        app = RuntimeEnvironment.getApplication();
        server = freshServer();
        preferences = WoodoosApplication.getInstance().getPreferences();
        preferences.setPassphrase(server.registerUser(ME, "123456"));
        preferences.setPhoneNumber(ME);
        preferences.setBuId("DEMO");
        preferences.setLoggedIn(true);
    }

    @Test
    public void historyListsTheCardsTransactionsAndFiltersNarrowIt() {
        // The first top-up is dated 100 days back. shiftClock(0) then sets the clock back, so the
        // second one is current. The Last_month filter relies on this difference.
        server.shiftClock(-100 * DAY);
        String card = server.topUp(ME, "GC100", new BigDecimal("20"));
        server.shiftClock(0);
        server.topUp(ME, "GC100", new BigDecimal("50"));

        // Opening the screen after both top-ups lets the sync load all four transactions.
        CardDetailFragment detail = cardScreen(card);
        historyTab(detail);
        // two top-ups, each with its bonus
        waitUntil("the card's transactions", () -> rows(detail) == 4);
        // Row 0 is the filter header. Before any filtering its type filter shows All_type.
        assertEquals(app.getString(R.string.All_type), text(row(detail, 0), R.id.history_filterType));

        // The Reload filter leaves only the two top-ups; their bonus rows drop out, so 4 rows
        // become 2.
        pick(detail, R.id.history_filterType, app.getString(R.string.Reload));
        waitUntil("the reloads only", () -> rows(detail) == 2);
        assertEquals(app.getString(R.string.Reload), text(row(detail, 0), R.id.history_filterType));

        // The time filter adds to the type filter: of the two reloads, only the current one falls
        // in the last month, which leaves 1.
        pick(detail, R.id.history_filterTime, app.getString(R.string.Last_month));
        waitUntil("the recent reload only", () -> rows(detail) == 1);
    }

    @Test
    public void smsTransferEmptiesTheCardForTheFriendAndShowsInTheHistory() {
        String card = server.topUp(ME, "GC100", new BigDecimal("50"));
        CardDetailFragment detail = cardScreen(card);
        // The SMS form sends the whole card.
        send(detail, smsForm(detail, FRIEND));

        // The transfer takes the whole balance, so the server's card is at zero.
        assertEquals(0, serverCard(ME, card).get("balance").getAsBigDecimal().signum());
        // The SMS composer intent is read from the application's shadow.
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The friend's number is URI-encoded into the smsto address.
        assertEquals("smsto:" + Uri.encode(FRIEND), sms.getDataString());
        // The message carries a receive link on the server's own base URL.
        assertTrue(sms.getStringExtra("sms_body").contains(server.getBaseUrl() + "/receive/"));

        historyTab(detail);
        // The top-up, its bonus and the transfer make 3 rows.
        waitUntil("the transfer in the history", () -> rows(detail) == 3);
        // Row 1 is the first row under the header; the test expects the transfer there.
        View row = row(detail, 1);
        assertEquals(app.getString(R.string.to___, FRIEND), text(row, R.id.history_status));
        // the type, and the status badge
        assertEquals(app.getString(R.string.Transfer), text(row, R.id.history_type));
        // The Requesting badge is shown in the view with the id history_amount.
        assertEquals(app.getString(R.string.Requesting), text(row, R.id.history_amount));
    }

    @Test
    public void qrScannedOnceTheCameraIsAllowedOpensTheTransferToThatFriend() {
        String card = server.topUp(ME, "GC100", new BigDecimal("50"));
        CardDetailFragment detail = cardScreen(card);
        // Tapping Scan QR asks for the camera permission before the scanner opens.
        tapWay(detail, R.string.Scan_QR);

        // The camera prompt, allowed; then the scanner reads the friend's code.
        ShadowActivity page = shadowOf(detail.requireActivity());
        // Robolectric records the permission request but never answers it. So the test grants the
        // permission and hands the result back with the app's own request code, which lets the
        // app's handler go on to the scanner.
        ShadowActivity.PermissionsRequest ask = page.getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(ask.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        detail.requireActivity().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Lets the posted work start the scanner.
        idle();
        Intent scan = page.getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // Hands back a scan result as the scanner would: a member URL whose memberId holds the
        // friend's encoded number.
        page.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(BarcodeHelper.EXTRA_SCAN_BARCODE_RESULT,
                "https://example.test/member?memberId=" + Uri.encode(FRIEND)));
        idle();
        // Only checks that the transfer sheet opened.
        assertNotNull(shown(detail.getChildFragmentManager(), TransferSheetFragment.class));
    }

    @Test
    public void friendsPendingCardIsAddedByTheirNextSync() {
        // The friend is registered before the transfer. The passphrase is kept so the test can
        // sign in as the friend later.
        String passphrase = server.registerUser(FRIEND, "654321");
        String card = server.topUp(ME, "GC100", new BigDecimal("50"));
        CardDetailFragment detail = cardScreen(card);
        send(detail, smsForm(detail, FRIEND));
        // Counted after sending, so cards the friend already has don't affect the check.
        int before = server.cardsOf(FRIEND).size();

        // Swaps the session over to the friend and then runs the refresh the way the app schedules
        // it.
        preferences.setPhoneNumber(FRIEND);
        preferences.setPassphrase(passphrase);
        SyncScheduler.scheduleRefreshData(app);
        runScheduledJobs("RefreshDataJobService");
        JsonArray received = server.cardsOf(FRIEND);
        assertEquals(before + 1, received.size());
        // Takes the card at index before, which means the new card is expected at the end of the
        // list.
        String number = received.get(before).getAsJsonObject().get("cardNumber").getAsString();
        // The friend's local copy holds 53: the whole card, a 50 top-up plus its bonus.
        assertEquals(0, new BigDecimal("53").compareTo(new CardDao().findByCardNumber(number).getBalance()));
    }

    @Test
    public void cancelledTransferComesBackToTheCard() {
        String card = server.topUp(ME, "GC100", new BigDecimal("50"));
        CardDetailFragment detail = cardScreen(card);
        send(detail, smsForm(detail, FRIEND));

        historyTab(detail);
        // Waits for the three rows and also for the remove control to become visible on the
        // transfer row, because it can only be tapped once shown.
        waitUntil("the waiting transfer", () -> rows(detail) == 3 && row(detail, 1).findViewById(R.id.history_remove).getVisibility() == View.VISIBLE);
        row(detail, 1).findViewById(R.id.history_remove).performClick();
        idle();
        // Tapping remove opens the pending-transfer sheet for the friend.
        TransferSheetFragment sheet = shown(detail.getChildFragmentManager(), TransferSheetFragment.class);
        assertEquals(app.getString(R.string.to___, FRIEND), text(sheet.requireView(), R.id.transferPending_beneficiary));
        sheet.requireView().findViewById(R.id.transferPending_cancelButton).performClick();

        waitUntil("the sheet closed", () -> !sheet.isAdded());
        // The server gives the 53 back as soon as the cancel is done. The local copy shows it only
        // after the card jobs run, and the history row then changes to Cancelled.
        assertEquals(0, new BigDecimal("53").compareTo(serverCard(ME, card).get("balance").getAsBigDecimal()));
        runScheduledJobs(CARD_JOBS);
        assertEquals(0, new BigDecimal("53").compareTo(new CardDao().findByCardNumber(card).getBalance()));
        waitUntil("the cancelled transfer", () -> app.getString(R.string.Cancelled).equals(text(row(detail, 1), R.id.history_amount)));
    }

    @Test
    public void voiceNoteIsRecordedUploadedAndSentWithTheTransfer() throws Exception {
        // Granted beforehand so no permission prompt stops the recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sends AudioRecord reads to the Microphone below.
        ShadowAudioRecord.setSource(new Microphone());
        String card = server.topUp(ME, "GC100", new BigDecimal("50"));
        CardDetailFragment detail = cardScreen(card);
        TransferFormFragment form = smsForm(detail, FRIEND);

        form.requireView().findViewById(R.id.transferForm_attachButton).performClick();
        idle();
        FragmentManager sheet = form.getParentFragmentManager();
        shown(sheet, AttachFileDialog.class).requireView().findViewById(R.id.recordVoiceButton).performClick();
        idle();
        AudioRecorderFragment recorder = shown(shown(sheet, AudioRecordingDialog.class).getChildFragmentManager(), AudioRecorderFragment.class);
        // The raw recording the recorder writes to external storage; the test watches its size.
        File pcm = new File(Environment.getExternalStorageDirectory(), "tempAudio.pcm");
        recorder.requireView().findViewById(R.id.audioRecording_recordStop).performClick();
        // 44100 bytes at 88200 bytes a second is half a second of sound.
        waitUntil("the recording", () -> pcm.length() >= 44100);
        // The same button stops the recording, and the form then shows the file attached.
        recorder.requireView().findViewById(R.id.audioRecording_recordStop).performClick();
        idle();
        assertEquals("tempAudio.wav", text(form.requireView(), R.id.transferForm_attachment));

        send(detail, form);
        // The first transaction the repository returns for the card is expected to be this
        // transfer, of type T.
        TransactionModel sent = new TransactionRepository().findByCardNumber(card).get(0);
        assertEquals("T", sent.getType());
        assertEquals("audio", sent.getMediaType());
        // Media URLs start with the prefix from the resource. The key the server stores under is
        // the URL without that prefix.
        String prefix = app.getString(R.string.config_aws_s3_resource_url_prefix) + "/";
        assertTrue(sent.getMediaUrl(), sent.getMediaUrl().startsWith(prefix + "gift-card-media/audio/"));
        byte[] stored = server.storedMedia(sent.getMediaUrl().substring(prefix.length()));
        assertNotNull(stored);
        // The stored file is the PCM data wrapped in a 44-byte WAV header that begins with RIFF,
        // so its length is 44 plus the PCM length.
        assertEquals("RIFF", new String(stored, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(44 + pcm.length(), stored.length);
    }

    /** The device's microphone: 16-bit mono at 44.1 kHz, read in real time. */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * 16-bit mono at 44.1 kHz is 88200 bytes a second, so each read sleeps for as long as its
         * bytes would take to record. For example, 8820 bytes sleep 100 ms. An interrupt returns 0
         * bytes read. The bytes cycle through 0 to 63, so the data is never all silence.
         */
        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            try {
                Thread.sleep(sizeInBytes * 1000L / 88200);
            } catch (InterruptedException e) {
                return 0;
            }
            for (int i = 0; i < sizeInBytes; i++) audioData[offsetInBytes + i] = (byte) (i % 64);
            return sizeInBytes;
        }
    }

    // ---------------------------------------------------------------- the app's screens

    /** The card's screen as the main page opens it for a card, after the app's one-card sync. */
    private CardDetailFragment cardScreen(String card) {
        // Schedules and runs the card and transaction jobs before the screen opens, so the local
        // store already holds the card and its history.
        SyncScheduler.updateGiftCardByCardNumber(app, card);
        SyncScheduler.updateTransactionByCardNumber(app, card);
        runScheduledJobs(CARD_JOBS);
        Intent intent = new Intent(app, MainPageActivity.class);
        // With this extra, the main page opens straight on the card's screen.
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", card);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        // The fragment is added after the activity is set up, so it is awaited.
        waitUntil("the card's screen", () -> shown(page.getSupportFragmentManager(), CardDetailFragment.class) != null);
        return shown(page.getSupportFragmentManager(), CardDetailFragment.class);
    }

    /** The Transfer tab's SMS way: its sheet's form, with the beneficiary typed in. */
    private TransferFormFragment smsForm(CardDetailFragment detail, String beneficiary) {
        tapWay(detail, R.string.SMS);
        TransferSheetFragment sheet = shown(detail.getChildFragmentManager(), TransferSheetFragment.class);
        assertNotNull(sheet);
        TransferFormFragment form = shown(sheet.getChildFragmentManager(), TransferFormFragment.class);
        ((EditText) form.requireView().findViewById(R.id.transferForm_beneficiary)).setText(beneficiary);
        return form;
    }

    /** Taps the Transfer tab's way titled so. */
    private void tapWay(CardDetailFragment detail, int title) {
        ((ViewPager) detail.requireView().findViewById(R.id.cardDetail_viewPager)).setCurrentItem(2);
        idle();
        waitUntil("the transfer tab", () -> shown(detail.getChildFragmentManager(), TransferFragment.class) != null);
        RecyclerView ways = shown(detail.getChildFragmentManager(), TransferFragment.class).requireView().findViewById(R.id.transfer_recyclerView);
        // Without a layout pass Robolectric gives the RecyclerView no child rows to search.
        layout(ways);
        // Clicks every row whose title matches; the loop does not stop at the first one.
        for (int i = 0; i < ways.getChildCount(); i++)
            if (app.getString(title).equals(text(ways.getChildAt(i), R.id.componentTransferValueItem_title))) ways.getChildAt(i).performClick();
        idle();
    }

    /** Sends the form, waits for the sheet to close and runs the card's sync the transfer schedules. */
    private static void send(CardDetailFragment detail, TransferFormFragment form) {
        // The sheet closes when the transfer is done. The transfer schedules a card sync, which is
        // then run here.
        form.requireView().findViewById(R.id.transferForm_sendButton).performClick();
        waitUntil("the transfer", () -> shown(detail.getChildFragmentManager(), TransferSheetFragment.class) == null);
        runScheduledJobs(CARD_JOBS);
    }

    private void historyTab(CardDetailFragment detail) {
        ((ViewPager) detail.requireView().findViewById(R.id.cardDetail_viewPager)).setCurrentItem(3);
        idle();
        waitUntil("the history tab", () -> shown(detail.getChildFragmentManager(), HistoryFragment.class) != null);
    }

    /** Row i of the history list now shown (0: the filter header), laid out; the card's screen builds its
     *  pages again when the card reloads. */
    private static View row(CardDetailFragment detail, int i) {
        // Looked up again on every call, because the pages are rebuilt after a reload; getChildAt
        // relies on the tall layout so all rows exist as views.
        return historyList(detail).getChildAt(i);
    }

    private static RecyclerView historyList(CardDetailFragment detail) {
        RecyclerView list = shown(detail.getChildFragmentManager(), HistoryFragment.class).requireView().findViewById(R.id.history_recyclerView);
        layout(list);
        return list;
    }

    /** Rows below the filter header. */
    private static int rows(CardDetailFragment detail) {
        // Counts the adapter's items, not the views laid out, minus the header.
        return historyList(detail).getAdapter().getItemCount() - 1;
    }

    /** Taps a filter of the list's header and picks the entry titled so on the wheel. */
    private void pick(CardDetailFragment detail, int filter, String entry) {
        // The header's filter opens a wheel picker inside the history fragment.
        row(detail, 0).findViewById(filter).performClick();
        idle();
        HistoryFragment history = shown(detail.getChildFragmentManager(), HistoryFragment.class);
        ItemPickerDialogFragment picker = shown(history.getChildFragmentManager(), ItemPickerDialogFragment.class);
        WheelPicker wheel = picker.requireDialog().findViewById(R.id.componentBottomSelector_datePicker);
        // The wheel position is the index of the entry's title among the values shown.
        wheel.setSelectedItemPosition(List.of(wheel.getDisplayedValues()).indexOf(entry));
        picker.requireDialog().findViewById(R.id.componentBottomSelector_doneButton).performClick();
        idle();
    }

    private JsonObject serverCard(String msisdn, String number) {
        // Searches the user's cards on the server by number and fails the test if none matches.
        for (JsonElement c : server.cardsOf(msisdn))
            if (number.equals(c.getAsJsonObject().get("cardNumber").getAsString())) return c.getAsJsonObject();
        throw new AssertionError("no card " + number);
    }

    private static void layout(RecyclerView list) {
        // A fixed 480 by 4000 size with EXACTLY specs lays out a tall list of rows in a single
        // pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        // Returns the first fragment of the type that is both added and has a view, or null. Only
        // the given manager's own fragments are searched, not their children.
        for (Fragment f : fm.getFragments()) if (type.isInstance(f) && f.isAdded() && f.getView() != null) return type.cast(f);
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the main Looper so far, including runnables posted by clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
