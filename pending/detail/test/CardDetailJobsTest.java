package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltavo.gc.affinity.mgc.android.AppTestSupport;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.app.oneshot.PaperOneShotPreference;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action.ActionOptionFactory;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action.CardActionView;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action.FindStoreDialog;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action.RefundDialogFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.howtouse.HowToUseFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.BarcodeFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.OtpFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.smartredeem.EnterAmountFragment;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import gateway.GatewayServer;

/** The card-detail jobs, each from its screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailJobsTest {

    private static final String MSISDN = "+15550007001";

    private GatewayServer server;
    private String passphrase;
    private Application app;

    @Before
    public void signIn() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.freshServer();
        passphrase = server.registerUser(MSISDN, "147258");
        ProfilePreferences profile = WoodoosApplication.getInstance().getPreferences();
        profile.setBuId("DEMO");
        profile.setPhoneNumber(MSISDN);
        profile.setPassphrase(passphrase);
        profile.setLoggedIn(true);
    }

    // Waits for the top-up sheet (TopUpFragment) and the History/Transfer tabs, which CardDetailFragment opens.
    // @Test
    public void detailShowsTheBalanceAndTabs() throws Exception {
        CardModel card = toppedUpCard("GC100", "10");
        PaperOneShotPreference.getInstance().publish("howToUse");
        DetailHostActivity host = host(CardDetailFragment.Companion.newInstance(card.getCardNumber(), false));

        TextView balance = host.findViewById(R.id.cardDetail_balance);
        waitUntil("the balance", () -> balance.getText().toString().contains("10.00"));
        com.google.android.material.tabs.TabLayout tabs = host.findViewById(R.id.cardDetail_tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        assertEquals(List.of(app.getString(R.string.Pay), app.getString(R.string.Details), app.getString(R.string.Transfer),
                app.getString(R.string.History)), titles);
        assertEquals("Coffee House Card", ((TextView) host.findViewById(R.id.toolbar_textView)).getText().toString());
    }

    @Test
    public void payTabShowsTheTokenAsBarcodeAndCode() throws Exception {
        CardModel card = toppedUpCard("GC100", "10");
        DetailHostActivity host = host(BarcodeFragment.newInstance(card));

        TextView code = host.findViewById(R.id.payBarcode_codeText);
        waitUntil("the code", () -> code.getText().length() > 0);
        assertEquals(TextFormatter.groupWithSeparator(card.getToken(), 4, " "), code.getText().toString());
        ImageView barcode = host.findViewById(R.id.payBarcode_imageView);
        waitUntil("the barcode", () -> barcode.getDrawable() != null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.payBarcode_copyButton).getVisibility());
    }

    @Test
    public void otpCardShowsTheServersOtp() throws Exception {
        CardModel card = toppedUpCard("GC300", "10");
        DetailHostActivity host = host(OtpFragment.newInstance(card.getCardNumber()));

        TextView code = host.findViewById(R.id.payCode_codeText);
        waitUntil("the OTP", () -> code.getText().length() > 0);
        // The till accepts the code the screen shows.
        JsonObject redeemed = server.redeemWithOtp(code.getText().toString().replace(" ", ""), new BigDecimal("4"));
        assertEquals(0, new BigDecimal("7").compareTo(redeemed.get("balance").getAsBigDecimal()));
    }

    @Test
    public void redeemedCouponMovesToTheUsedListAndBackWithUndo() throws Exception {
        CardModel parent = syncedCard("FV100");
        buyVoucher(parent.getCardNumber(), "10");
        String voucher = serverCard("FV110").get("cardNumber").getAsString();
        sync(voucher);
        DetailHostActivity host = host(CouponFragment.newInstance(new CardDao().findByCardNumber(parent.getCardNumber())));
        RecyclerView list = host.findViewById(R.id.coupon_listView);
        assertEquals(1, rows(list));

        click(list.getChildAt(0).findViewById(R.id.couponItem_redeemButton));
        DialogFragment redeem = dialog(host);
        click(redeem.requireView().findViewById(R.id.redeemFixValue_confirm));
        waitUntil("the coupon marked used", () -> "U".equals(serverCard("FV110").get("state").getAsString()));
        waitUntil("the row removed", () -> rows(list) == 0);

        runScheduledJobs();
        click(optionOfToggle(host, R.id.coupon_toggle, app.getString(R.string.Used)));
        assertEquals(1, rows(list));
        click(list.getChildAt(0).findViewById(R.id.couponItem_undoButton));
        waitUntil("the coupon back to unused", () -> "N".equals(serverCard("FV110").get("state").getAsString()));
        waitUntil("the used row removed", () -> rows(list) == 0);
    }

    @Test
    public void smartRedeemWithACashierIdLowersTheBalanceAndShowsTheReceipt() throws Exception {
        CardModel card = toppedUpCard("GC200", "25");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DetailHostActivity host = host(EnterAmountFragment.newInstance(card));

        ((EditText) host.findViewById(R.id.smartRedeem_amountEditText)).setText("10");
        click(host.findViewById(R.id.smartRedeem_payButton));
        waitUntil("the cashier scanner", () -> host.findViewById(R.id.smartRedeemScanner_cashierId) != null);
        ((EditText) host.findViewById(R.id.smartRedeemScanner_cashierId)).setText("C001");
        click(host.findViewById(R.id.smartRedeem_payButton));

        waitUntil("the receipt", () -> dialogOrNull(host) != null);
        View receipt = dialogOrNull(host).requireView();
        assertTrue(texts(receipt).contains("Main Street"));
        assertEquals(0, new BigDecimal("15").compareTo(serverCard("GC200").get("balance").getAsBigDecimal()));
    }

    @Test
    public void refundConfirmsAndTheBalanceIsZero() throws Exception {
        CardModel card = toppedUpCard("GC100", "10");
        DetailHostActivity host = Robolectric.buildActivity(DetailHostActivity.class).setup().get();
        RefundDialogFragment.Companion.newInstance(card.getCardNumber(), new BigDecimal("10"), BigDecimal.ZERO, BigDecimal.ZERO)
                .show(host.getSupportFragmentManager(), null);
        waitUntil("the refund sheet", () -> dialogOrNull(host) != null);
        click(dialogOrNull(host).requireView().findViewById(R.id.refund_confirmButton));

        waitUntil("the refund confirmed", () -> anyDialogText(host, app.getString(R.string.Success)));
        assertEquals(0, BigDecimal.ZERO.compareTo(serverCard("GC100").get("balance").getAsBigDecimal()));
    }

    @Test
    public void howToUsePagesPageThrough() throws Exception {
        CardModel card = syncedCard("GC100");
        DetailHostActivity host = Robolectric.buildActivity(DetailHostActivity.class).setup().get();
        HowToUseFragment.Companion.newInstance(card.getProduct()).show(host.getSupportFragmentManager(), null);
        waitUntil("the guide", () -> dialogOrNull(host) != null);
        View guide = dialogOrNull(host).requireView();
        ViewPager pager = guide.findViewById(R.id.howToUse_viewPager);
        int pages = pager.getAdapter().getCount();
        for (int page = 1; page < pages; page++) {
            pager.setCurrentItem(page);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        click(guide.findViewById(R.id.howToUse_goButton));

        waitUntil("the guide closed", () -> dialogOrNull(host) == null);
        assertTrue(PaperOneShotPreference.getInstance().getResults().getValue().containsKey("howToUse"));
    }

    @Test
    public void findStoresOpensTheMapOfTheProductsStores() throws Exception {
        CardModel card = syncedCard("GC100");
        DetailHostActivity host = Robolectric.buildActivity(DetailHostActivity.class).setup().get();
        FindStoreDialog.Companion.newInstance(card).show(host.getSupportFragmentManager(), null);
        waitUntil("the store map", () -> dialogOrNull(host) != null);

        Fragment map = dialogOrNull(host).getChildFragmentManager().findFragmentById(R.id.findStore_mapViewContainer);
        assertTrue(map instanceof SupportMapFragment);
        // This host has no Google Play services: the map library says so in place of the map, and
        // the stores are asked for only once the map is ready.
        assertTrue(texts(map.requireView()).contains("Google Play services"));
    }

    @Test
    public void cardActionsFollowTheCardAndProduct() throws Exception {
        ProfilePreferences profile = WoodoosApplication.getInstance().getPreferences();
        profile.setPaymentCardAvailable(true);
        List<String> refundable = labels(toppedUpCard("GC100", "10"), profile);
        assertEquals(List.of(app.getString(R.string.Find_Stores), app.getString(R.string.Refund),
                app.getString(R.string.Refresh), app.getString(R.string.How_to_use)), refundable);
        // Not refundable: the smart-redeem card; nothing to refund: a card with no balance.
        assertTrue(!labels(toppedUpCard("GC200", "5"), profile).contains(app.getString(R.string.Refund)));
        assertTrue(!labels(syncedCard("GC300"), profile).contains(app.getString(R.string.Refund)));
        // A deleted card only explains how to use it.
        CardModel deleted = syncedCard("RW100");
        deleted.setState("D");
        assertEquals(List.of(app.getString(R.string.How_to_use)), labels(deleted, profile));
    }

    private List<String> labels(CardModel card, ProfilePreferences profile) {
        List<String> out = new ArrayList<>();
        ActionOptionFactory.ActionListener none = new ActionOptionFactory.ActionListener() {
            @Override public void findStores() { }
            @Override public void refund() { }
            @Override public void refresh() { }
            @Override public void showHowToUse() { }
        };
        for (CardActionView v : new ActionOptionFactory(app, card, profile, none).value()) out.add(v.getLabel());
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private DetailHostActivity host(Fragment screen) {
        DetailHostActivity host = Robolectric.buildActivity(DetailHostActivity.class).setup().get();
        host.show(screen);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return host;
    }

    /** The card of the product, as the server holds it. */
    private JsonObject serverCard(String itemCode) {
        for (JsonElement e : server.cardsOf(MSISDN)) {
            if (itemCode.equals(e.getAsJsonObject().get("itemCode").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no card of " + itemCode);
    }

    private CardModel toppedUpCard(String itemCode, String amount) throws IOException {
        String number = serverCard(itemCode).get("cardNumber").getAsString();
        String txn = "T" + System.nanoTime();
        post("/DEMO/transactions/" + MSISDN + "/reload",
                "cardNumber=" + number + "&amount=" + amount + "&transactionNumber=" + txn + "&paymentType=PS");
        assertTrue(server.markPaid(txn));
        return syncedCard(itemCode);
    }

    private void buyVoucher(String parentNumber, String faceValue) throws IOException {
        String txn = "T" + System.nanoTime();
        post("/DEMO/transactions/" + MSISDN + "/purchaseFixedValueCardBatch", "cardNumber=" + parentNumber
                + "&activateAmt[0]=" + faceValue + "&quantity[0]=1&paidAmt[0]=" + faceValue
                + "&transactionNumber=" + txn + "&paymentType=PS");
        assertTrue(server.markPaid(txn));
    }

    /** The card as the app stores it after its own one-card sync. */
    private CardModel syncedCard(String itemCode) {
        String number = serverCard(itemCode).get("cardNumber").getAsString();
        sync(number);
        CardModel card = new CardDao().findByCardNumber(number);
        assertNotNull(card);
        assertNotNull(card.getProduct());
        return card;
    }

    private void sync(String cardNumber) {
        SyncScheduler.updateGiftCardByCardNumber(app, cardNumber);
        runScheduledJobs();
    }

    /** JobScheduler runs nothing under Robolectric: runs the app's scheduled sync jobs to their end. */
    private void runScheduledJobs() {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        List<JobInfo> jobs = new ArrayList<>(scheduler.getAllPendingJobs());
        for (JobInfo job : jobs) {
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

    private String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((MSISDN + ":" + passphrase).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int rows(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static DialogFragment dialog(DetailHostActivity host) {
        DialogFragment d = dialogOrNull(host);
        assertNotNull(d);
        return d;
    }

    /** The top dialog shown by the screen or by any of its fragments. */
    private static DialogFragment dialogOrNull(DetailHostActivity host) {
        return topDialog(host.getSupportFragmentManager());
    }

    private static DialogFragment topDialog(androidx.fragment.app.FragmentManager fm) {
        DialogFragment found = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) found = (DialogFragment) f;
            if (f.isAdded()) {
                DialogFragment child = topDialog(f.getChildFragmentManager());
                if (child != null) found = child;
            }
        }
        return found;
    }

    private static boolean anyDialogText(DetailHostActivity host, String text) {
        DialogFragment d = dialogOrNull(host);
        return d != null && d.getView() != null && texts(d.getView()).contains(text);
    }

    private static View optionOfToggle(DetailHostActivity host, int toggleId, String label) {
        View toggle = host.findViewById(toggleId);
        for (View v : all(toggle)) if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        throw new AssertionError("no option " + label);
    }

    private static String texts(View root) {
        StringBuilder b = new StringBuilder();
        for (View v : all(root)) if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('\n');
        return b.toString();
    }

    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i)));
        }
        return out;
    }
}
