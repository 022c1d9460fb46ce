/*
 * Robolectric tests that drive the card detail screen against a local gateway server. Each test
 * registers a user, funds or buys a card through the server's HTTP form endpoints, and opens the
 * main page on that card's detail. It then clicks through views and waits on either the UI or the
 * server's copy of the card. The helpers share the server and passphrase fields, so setUp must run
 * before any helper posts, because post authenticates with them. View checks go through one
 * recursive walk of the view tree that feeds option, buttons and texts, while topDialog searches
 * nested fragment managers for the last showing dialog.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.runScheduledJobs;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltavo.gc.affinity.mgc.android.AppTestSupport;
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action.FindStoreDialog;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.howtouse.HowToUseFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.smartredeem.ReceiptDialogFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.smartredeem.ScanForCashierIdFragment;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import gateway.GatewayServer;

/** The card-detail jobs: the detail screen the main page opens for a card, and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailJobsTest {

    /**
     * The user every test registers and acts as; the server's cards are looked up by it and the
     * URLs built in post embed it.
     */
    private static final String PHONE = "+12015550177";

    /**
     * Created fresh in setUp for each test, so cards and transactions from one test are not seen
     * by the next.
     */
    private GatewayServer server;
    /**
     * Returned by registerUser; used both in the app's preferences and in the Basic authorization
     * header of post.
     */
    private String passphrase;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        // Opening a client on this authority gets the provider registered under it started before
        // any screen loads an image; the client itself is not needed, so it is closed at once.
        context().getContentResolver()
                .acquireContentProviderClient("com.jaltavo.gc.affinity.mgc.android.id.com.squareup.picasso").close();
        passphrase = server.registerUser(PHONE, "135790");
        // Clears any stored session, then puts the business unit and the registration passphrase
        // into the app's preferences before any screen opens.
        WoodoosApplication.getInstance().clearSession();
        WoodoosApplication.getInstance().getPreferences().setBuId("DEMO");
        WoodoosApplication.getInstance().getPreferences().setPassphrase(passphrase);
    }

    @Test
    public void detailShowsTheBalanceAndTabs() throws Exception {
        // Funded before detailOf, so the screen's first load already sees the balance the wait
        // below expects.
        topUp("GC100", "10");
        MainPageActivity page = detailOf("GC100");

        TextView balance = page.findViewById(R.id.cardDetail_balance);
        // A currency other than the locale's shows as its code and the amount: 10 and its 5% bonus rounded up.
        waitUntil("the balance", () -> "USD11".contentEquals(balance.getText()));
        assertEquals("Coffee House Card", ((TextView) page.findViewById(R.id.toolbar_textView)).getText().toString());
        TabLayout tabs = page.findViewById(R.id.cardDetail_tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab titles come from each tab's custom TextView, not the tab's own text, and the
            // list comparison also checks their order.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        assertEquals(List.of("Pay", "Details", "Transfer", "History"), titles);
        // The product's image is kept under its file name for the next visit.
        waitUntil("the cached card image", () -> new File(context().getDir("resource_image", Context.MODE_PRIVATE), "GC100.png").exists());
    }

    @Test
    public void cardThatCantBeSentHasAPagePerTab() throws Exception {
        topUp("GC200", "5");
        MainPageActivity page = detailOf("GC200");

        TabLayout tabs = page.findViewById(R.id.cardDetail_tabLayout);
        ViewPager pager = page.findViewById(R.id.cardDetail_viewPager);
        waitUntil("the tabs", () -> tabs.getTabCount() > 0 && pager.getAdapter() != null);
        // Three tabs for this product, against the four that GC100 shows in the test above.
        assertEquals(3, tabs.getTabCount());
        // No second History page past the last tab.
        assertEquals(tabs.getTabCount(), pager.getAdapter().getCount());
    }

    @Test
    public void payTabShowsTheTokenAsBarcodeAndCode() throws Exception {
        topUp("GC100", "10");
        MainPageActivity page = detailOf("GC100");

        TextView code = page.findViewById(R.id.payBarcode_codeText);
        waitUntil("the code", () -> code.getText().length() > 0);
        // The shown code must equal the server's token passed through the app's own
        // TextFormatter.groupWithSeparator, with groups of 4 joined by a space.
        String token = serverCard("GC100").get("token").getAsString();
        assertEquals(TextFormatter.groupWithSeparator(token, 4, " "), code.getText().toString());
        ImageView barcode = page.findViewById(R.id.payBarcode_imageView);
        waitUntil("the barcode", () -> barcode.getDrawable() != null);
        assertTrue(page.findViewById(R.id.payBarcode_copyButton).isShown());
    }

    @Test
    public void otpCardShowsTheServersOtp() throws Exception {
        topUp("GC300", "10");
        MainPageActivity page = detailOf("GC300");

        TextView code = page.findViewById(R.id.payCode_codeText);
        waitUntil("the OTP", () -> code.getText().toString().trim().length() > 0);
        // The till takes the code the screen shows: 10 topped up, 1 bonus, 4 spent.
        JsonObject redeemed = server.redeemWithOtp(code.getText().toString().replace(" ", ""), new BigDecimal("4"));
        // compareTo is used rather than equals so that a balance returned as 7.00 still matches 7.
        assertEquals(0, new BigDecimal("7").compareTo(redeemed.get("balance").getAsBigDecimal()));
    }

    @Test
    public void redeemedCouponMovesToTheUsedListAndBackWithUndo() throws Exception {
        // Buying from book FV100 gives the user a voucher card that the server lists under item
        // code FV110, which is the card the state checks below read.
        buyVoucher("FV100", "10");
        MainPageActivity page = detailOf("FV100");
        RecyclerView list = page.findViewById(R.id.coupon_listView);
        waitUntil("the voucher", () -> rows(list) == 1);

        // The only row's redeem button opens a dialog, and its confirm button sends the
        // redemption.
        click(list.getChildAt(0).findViewById(R.id.couponItem_redeemButton));
        DialogFragment redeem = topDialog(page);
        click(redeem.requireView().findViewById(R.id.redeemFixValue_confirm));
        // The server marks a voucher used with state U and unused with state N, as this wait and
        // the one after the undo show.
        waitUntil("the voucher marked used", () -> "U".equals(serverCard("FV110").get("state").getAsString()));
        waitUntil("the row gone from the new list", () -> rows(list) == 0);

        // Runs the card update job before switching lists, so the Used list is built from the card
        // as the server now holds it.
        runScheduledJobs("UpdateGiftCardByCardNumberJobService");
        click(option(page.findViewById(R.id.coupon_toggle), "Used"));
        waitUntil("the used voucher", () -> rows(list) == 1);
        click(list.getChildAt(0).findViewById(R.id.couponItem_undoButton));
        waitUntil("the voucher back to unused", () -> "N".equals(serverCard("FV110").get("state").getAsString()));
        waitUntil("the row gone from the used list", () -> rows(list) == 0);
    }

    @Test
    public void smartRedeemWithACashierIdLowersTheBalanceAndShowsTheReceipt() throws Exception {
        topUp("GC200", "25");
        // Granted up front because the cashier-id step is a scanner screen; the test types the id
        // rather than scanning it.
        shadowOf(WoodoosApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        MainPageActivity page = detailOf("GC200");

        EditText amount = page.findViewById(R.id.smartRedeem_amountEditText);
        waitUntil("the amount field", () -> amount.isShown());
        // 25 topped up minus this 10 leaves the 15 checked after the receipt.
        amount.setText("10");
        click(page.findViewById(R.id.smartRedeem_payButton));
        waitUntil("the cashier-id screen", () -> current(page) instanceof ScanForCashierIdFragment);
        ((EditText) page.findViewById(R.id.smartRedeemScanner_cashierId)).setText("C001");
        // The pay button with the same id is pressed a second time, now on the cashier-id screen,
        // to send the payment.
        click(page.findViewById(R.id.smartRedeem_payButton));

        waitUntil("the receipt", () -> topDialog(page) instanceof ReceiptDialogFragment);
        String receipt = texts(topDialog(page).requireView());
        assertTrue(receipt, receipt.contains("Main Street") && receipt.contains("1 Main Street"));
        assertEquals(0, new BigDecimal("15").compareTo(serverCard("GC200").get("balance").getAsBigDecimal()));
        // After the receipt shows, the main container is back on the card detail.
        assertTrue(current(page) instanceof CardDetailFragment);
    }

    @Test
    public void refundOfferedWithASavedCardRefundsAllButTheBonus() throws Exception {
        topUp("GC100", "10");
        // withSavedPaymentCard opens its own main page, so the detail is opened again afterwards.
        withSavedPaymentCard();
        MainPageActivity page = detailOf("GC100");

        // The toolbar's right button opens the sheet of card actions that the option helper then
        // searches by label.
        click(page.findViewById(R.id.toolbar_buttonRight));
        click(option(topDialog(page).requireView(), "Refund"));
        // Waits until the confirm button exists, so the check reads the refund sheet rather than
        // the action sheet that was just tapped.
        waitUntil("the refund sheet", () -> topDialog(page) != null && topDialog(page).getView() != null
                && topDialog(page).getView().findViewById(R.id.refund_confirmButton) != null);
        // 10 topped up and its 5% bonus rounded to 1: the bonus and the (never) transferred part are kept back.
        String sheet = texts(topDialog(page).requireView());
        assertTrue(sheet, sheet.contains("(Transfer)\n0\nNon-refundable(Bonus)\n-1\nRefundable\n10\n"));
        click(topDialog(page).requireView().findViewById(R.id.refund_confirmButton));

        waitUntil("the refund confirmed", () -> topDialog(page) != null && texts(topDialog(page).requireView()).contains("Success"));
        // 10 topped up plus the 1 bonus, minus the 10 refunded, leaves 1.
        assertEquals(0, BigDecimal.ONE.compareTo(serverCard("GC100").get("balance").getAsBigDecimal()));
        // The detail screen only shows the server's new balance after the card update job runs.
        runScheduledJobs("UpdateGiftCardByCardNumberJobService");
        TextView balance = page.findViewById(R.id.cardDetail_balance);
        waitUntil("the new balance", () -> "USD1".contentEquals(balance.getText()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void findStoresListsTheProductsStores() throws Exception {
        // No top-up here: Find stores is reached without any balance on the card.
        MainPageActivity page = detailOf("GC100");

        click(page.findViewById(R.id.toolbar_buttonRight));
        click(option(topDialog(page).requireView(), "Find stores"));
        waitUntil("the store map", () -> topDialog(page) instanceof FindStoreDialog);

        // This host has no Google Play services, so the map never becomes ready by itself: the map
        // fragment's waiting callbacks get a map that keeps the markers put on it.
        Fragment map = topDialog(page).getChildFragmentManager().findFragmentById(R.id.findStore_mapViewContainer);
        List<String> markers = new ArrayList<>();
        // Every call on the proxied delegate returns null; only addMarker calls are recorded, each
        // as its title and snippet joined by a comma.
        GoogleMap google = new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addMarker")) {
                        MarkerOptions marker = (MarkerOptions) args[0];
                        markers.add(marker.getTitle() + ", " + marker.getSnippet());
                    }
                    return null;
                }));
        // Reads the callbacks queued on the map fragment through its fields zzch and then zzbf,
        // and hands each one the proxied map, so the dialog adds its markers as if the map were
        // ready.
        for (OnMapReadyCallback ready : (List<OnMapReadyCallback>) field(field(map, "zzch"), "zzbf")) ready.onMapReady(google);

        waitUntil("the store markers", () -> markers.size() == 2);
        // The list comparison also checks the order in which the markers were added.
        assertEquals(List.of("Main Street, Phone: +1 555 0201", "Harbour Mall, Phone: +1 555 0202"), markers);
    }

    @Test
    public void howToUsePagesPageThrough() throws Exception {
        MainPageActivity page = detailOf("GC100");
        click(page.findViewById(R.id.toolbar_buttonRight));
        click(option(topDialog(page).requireView(), "How to use"));
        waitUntil("the guide", () -> topDialog(page) instanceof HowToUseFragment);

        View guide = topDialog(page).requireView();
        ViewPager pager = guide.findViewById(R.id.howToUse_viewPager);
        ViewGroup dots = guide.findViewById(R.id.howToUse_dotIndicator);
        // One dot per guide page.
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        // Starts at the second dot, since a ViewPager opens on page 0; each click must move the
        // pager to that dot's index.
        for (int i = 1; i < dots.getChildCount(); i++) {
            click(dots.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
        }
        // The go button closes the guide, which the wait checks by its absence as the top dialog.
        click(guide.findViewById(R.id.howToUse_goButton));
        waitUntil("the guide closed", () -> !(topDialog(page) instanceof HowToUseFragment));
    }

    @Test
    public void cardActionsFollowTheCardAndProduct() throws Exception {
        // No saved payment card: nothing to refund to.
        topUp("GC100", "10");
        MainPageActivity page = detailOf("GC100");
        click(page.findViewById(R.id.toolbar_buttonRight));
        // An exact list, so both the absence of Refund and the order of the other actions are
        // checked.
        assertEquals(List.of("Find stores", "Refresh", "How to use", "Cancel"), buttons(topDialog(page).requireView()));
        // A card with no balance has nothing to refund.
        withSavedPaymentCard();
        // GC300 is not topped up in this test, so its balance is zero even though a payment card
        // is now saved.
        page = detailOf("GC300");
        click(page.findViewById(R.id.toolbar_buttonRight));
        assertFalse(buttons(topDialog(page).requireView()).contains("Refund"));
        // A card of a product that is not refundable.
        topUp("GC200", "5");
        page = detailOf("GC200");
        click(page.findViewById(R.id.toolbar_buttonRight));
        assertFalse(buttons(topDialog(page).requireView()).contains("Refund"));
    }

    // ------------------------------------------------------------------------------------------

    /** The main page on the product's card detail, after the login and its data refresh. */
    private MainPageActivity detailOf(String itemCode) {
        // Looks up the product's card number on the server and opens the detail of that card.
        return AppTestSupport.detailOf(PHONE, serverCard(itemCode).get("cardNumber").getAsString());
    }

    /** The user's card of the product, as the server holds it. */
    private JsonObject serverCard(String itemCode) {
        // Returns the first card whose item code matches, and fails the test with an
        // AssertionError when the user holds none.
        for (JsonElement e : server.cardsOf(PHONE)) {
            if (itemCode.equals(e.getAsJsonObject().get("itemCode").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no card of " + itemCode);
    }

    /** The user's credit card saved at the server, which the app learns from the payment means that its Profile tab asks for. */
    private void withSavedPaymentCard() throws Exception {
        // Saves a credit card for the user on the server; the app only learns of it when it next
        // fetches the payment means.
        post("/DEMO/customers/" + PHONE + "/paymentMean", "paymentType=CC&paymentInfo01=411111******1111&paymentInfo02=tok_1&paymentInfo03=VISA");
        MainPageActivity page = detailOf("GC100");
        // Tapping the fifth navigation item makes the app fetch the payment means, and the wait
        // polls the preference that the fetch sets.
        click(((ViewGroup) page.findViewById(R.id.componentNavigationItemContainer)).getChildAt(4));
        waitUntil("the payment means", () -> WoodoosApplication.getInstance().getPreferences().isPaymentCardAvailable());
    }

    /** A top-up paid at the billing service. */
    private void topUp(String itemCode, String amount) throws IOException {
        // nanoTime gives each call its own transaction number, so markPaid settles this top-up and
        // no other.
        String txn = "T" + System.nanoTime();
        post("/DEMO/transactions/" + PHONE + "/reload", "cardNumber=" + serverCard(itemCode).get("cardNumber").getAsString()
                + "&amount=" + amount + "&transactionNumber=" + txn + "&paymentType=PS");
        // markPaid must report success, or the top-up stays unpaid and the balance checks later
        // would fail.
        assertTrue(server.markPaid(txn));
    }

    /** One voucher of the face value bought from the voucher book, paid at the billing service. */
    private void buyVoucher(String bookItemCode, String faceValue) throws IOException {
        String txn = "T" + System.nanoTime();
        // The [0] fields describe a single batch line: one voucher of the face value, paid at the
        // same amount.
        post("/DEMO/transactions/" + PHONE + "/purchaseFixedValueCardBatch", "cardNumber="
                + serverCard(bookItemCode).get("cardNumber").getAsString() + "&activateAmt[0]=" + faceValue
                + "&quantity[0]=1&paidAmt[0]=" + faceValue + "&transactionNumber=" + txn + "&paymentType=PS");
        assertTrue(server.markPaid(txn));
    }

    private void post(String path, String form) throws IOException {
        // Sends the form as a POST with Basic authorization of the phone and passphrase and reads
        // the reply to complete the request; HttpURLConnection.getInputStream throws an
        // IOException on an error status, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString((PHONE + ":" + passphrase).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** A private field of the map library (play-services-maps 17.0.0 names). */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Context context() {
        return WoodoosApplication.getInstance();
    }

    private static Fragment current(MainPageActivity page) {
        // The fragment that the main page currently shows in its main container.
        return page.getSupportFragmentManager().findFragmentById(R.id.mainPage_container);
    }

    /** The dialog on top: the last one showing in the activity or any fragment below it. */
    private static DialogFragment topDialog(MainPageActivity page) {
        return topDialog(page.getSupportFragmentManager());
    }

    /**
     * Walks the fragments in manager order: a later showing dialog replaces an earlier one, and a
     * showing dialog in an added fragment's child manager replaces its parent, so the deepest and
     * last one wins; returns null when none is showing.
     */
    private static DialogFragment topDialog(FragmentManager manager) {
        DialogFragment found = null;
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                found = (DialogFragment) f;
            }
            if (f.isAdded()) {
                DialogFragment inner = topDialog(f.getChildFragmentManager());
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    /**
     * Measures and lays out the list at 480 by 1600 pixels so the RecyclerView attaches rows for
     * its items; the count is of attached rows, so items beyond that area would not be counted,
     * and a list with no adapter counts 0.
     */
    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    private static void click(View view) {
        // A missing view fails here with a clear assertion rather than a NullPointerException.
        assertNotNull(view);
        view.performClick();
        // Runs everything the click posted to the main looper before the test carries on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing exactly this text (a toggle option, a button of a sheet). */
    private static View option(View root, String label) {
        // Returns the first view in pre-order whose text matches exactly; when none matches, the
        // failure lists every text under the root.
        for (View v : all(root)) {
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        }
        throw new AssertionError("no " + label + " in " + texts(root));
    }

    private static List<String> buttons(View root) {
        List<String> out = new ArrayList<>();
        for (View v : all(root)) {
            // Includes Button subclasses, in the order the tree walk visits them.
            if (v instanceof android.widget.Button) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static String texts(View root) {
        StringBuilder b = new StringBuilder();
        for (View v : all(root)) {
            // Each TextView's text is followed by a newline, in pre-order, which is why the refund
            // check above expects each label and its amount on separate lines.
            if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        }
        return b.toString();
    }

    /**
     * Pre-order walk: the root first, then each child's subtree in child order.
     */
    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
