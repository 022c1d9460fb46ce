/*
 * Robolectric tests of a card's top-up sheet: open-value top-up, voucher purchase with stock
 * reservation, and bank transfer. They also cover the saved payment cards. Robolectric's WebView
 * loads nothing, so the test does the payment page's part itself. post() sends the app's payment
 * form to the gateway URL over HTTP, server.markPaid settles the payment, reload() follows the
 * page's refresh, and runBridge calls the app's JavaScript interface method that the returned page
 * names. The test then compares server balances and stock with the local CardDao and with the
 * fragments shown. openTopUp sets the detail field that payAfterPasscode and the success checks
 * read, so it has to run first.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.detailOf;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jaltavo.gc.affinity.mgc.android.EnterPasscodeForReloadActivity;
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.fragment.SuccessFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.CardFormFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.CreditCardListFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.ManageCardsDialogFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PayWithFragment;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.PaymentMeanAdapter;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means.SavedCardPaymentMean;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentFormEncoder;
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentFragment;
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentInfo;
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentWebFragment;

import gateway.GatewayServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Top-up and voucher purchase from a card, the payment pages, and the saved cards. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    /**
     * The signed-in user, owner of the cards the top-ups go to.
     */
    private static final String ME = "+12015550150";
    /**
     * Used both to register the user and to type on the passcode keypad.
     */
    private static final String PASSCODE = "123456";

    private GatewayServer server;
    /**
     * Set by openTopUp. Started activities and the success message are looked up under it.
     */
    private MainPageActivity detail;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        // A signed-in session, as the login leaves it (member info: business unit and its payment set; system
        // parameters: the default payment provider).
        ProfilePreferences preferences = WoodoosApplication.getInstance().getPreferences();
        preferences.setPassphrase(server.registerUser(ME, PASSCODE));
        preferences.setPhoneNumber(ME);
        preferences.setBuId("DEMO");
        preferences.setPaymentSet(Arrays.asList("CC", "GP", "SNAP", "PS"));
        preferences.setLoggedIn(true);
        WoodoosApplication.getInstance().getAppServices().setDefaultPspId("PSP1");
    }

    @Test
    public void openValueTopUpPaidAtTheGatewayGrowsTheBalance() throws Exception {
        // This product takes open amounts.
        TopUpFragment sheet = openTopUp("GC100");
        enterAmount(sheet, "50");
        PayWithFragment payWith = shown(sheet, PayWithFragment.class);
        // 50 plus the 5% bonus, rounded half up for this product
        String summary = texts(payWith.requireView());
        // texts puts one TextView a line, so the label, the currency and the amount must be
        // adjacent views in this order.
        assertTrue(summary, summary.contains("You will get\n(USD)\n53\n"));
        // Add_a_new_card pays through the gateway page, where a card is entered.
        PaymentFragment gateway = payAfterPasscode(sheet, payWith, R.string.Add_a_new_card);

        // The first page only waits. markPaid settles the payment, and the reloaded page then
        // carries the bridge call.
        String page = post(gateway);
        assertTrue(page.contains("Waiting for payment"));
        String payment = server.unpaidPayments().get(0);
        server.markPaid(payment);
        runBridge(gateway.getView(), reload(page));

        waitUntil("the success message", () -> shown(detail, SuccessFragment.class) != null);
        // The card number is read from the sheet's ARG_CARD argument.
        String number = sheet.requireArguments().<CardModel>getParcelable("ARG_CARD").getCardNumber();
        assertEquals(0, new BigDecimal("53").compareTo(serverBalance(number)));
        // The local balance and the saved card are updated after background work, so they are
        // awaited.
        waitUntil("the stored balance", () -> new BigDecimal("53").compareTo(new CardDao().findByCardNumber(number).getBalance()) == 0);
        waitUntil("the paying card saved", () -> server.savedMeansOf(ME).size() == 1);
        waitUntil("the app knows the saved card", () -> WoodoosApplication.getInstance().getPreferences().isPaymentCardAvailable());
    }

    @Test
    public void openValueTopUpLeftUnpaidKeepsTheBalance() throws Exception {
        TopUpFragment sheet = openTopUp("GC100");
        enterAmount(sheet, "50");
        PaymentFragment gateway = payAfterPasscode(sheet, shown(sheet, PayWithFragment.class), R.string.Add_a_new_card);

        // Reloaded while still unpaid, the page keeps waiting and has no bridge call.
        String page = reload(post(gateway));
        assertTrue(page.contains("Waiting for payment"));
        // Closing the sheet leaves the payment unpaid, the balances at zero and no success
        // message.
        sheet.requireView().findViewById(R.id.componentBottomSheet_buttonEnd).performClick();
        idle();

        String number = sheet.requireArguments().<CardModel>getParcelable("ARG_CARD").getCardNumber();
        assertEquals(0, BigDecimal.ZERO.compareTo(serverBalance(number)));
        assertEquals(0, BigDecimal.ZERO.compareTo(new CardDao().findByCardNumber(number).getBalance()));
        assertEquals(1, server.unpaidPayments().size());
        assertNull(shown(detail, SuccessFragment.class));
    }

    @Test
    public void amountOutsideTheLimitsOrStepIsRefusedOnScreen() {
        TopUpFragment sheet = openTopUp("GC100");
        // 600 is over the limit, and the error quotes the limits 10 and 500.
        enterAmount(sheet, "600");
        TextView error = sheet.requireView().findViewById(R.id.enterAmount_errorMessage);
        assertEquals(detail.getString(R.string.Please_input_a_number_between____and___, "10", "500"), error.getText().toString());
        assertNull(shown(sheet, PayWithFragment.class));

        // 25 is within the limits, but it is not a multiple of 10.
        enterAmount(sheet, "25");
        assertEquals(detail.getString(R.string.Please_enter_amount_multiple_of___, "10"), error.getText().toString());
        assertNull(shown(sheet, PayWithFragment.class));
    }

    @Test
    public void voucherPurchaseReservesCardsAndReleasesThemWhenTheSheetCloses() {
        TopUpFragment sheet = openTopUp("FV100");
        // Row 0 is the FV110 voucher, as the stock checks show: two picked take its stock from 20
        // to 18.
        View plus = voucherRow(sheet, 0).findViewById(R.id.numberPicker_plus);
        plus.performClick();
        plus.performClick();
        shown(sheet, EnterAmountFVFragment.class).requireView().findViewById(R.id.enterAmountFixedValue_nextButton).performClick();

        waitUntil("the pay-with step", () -> shown(sheet, PayWithFragment.class) != null);
        // The vouchers are reserved when the pay-with step opens.
        assertEquals(18, server.stockOf("FV110"));
        // Closing the sheet gives the reservation back, and the stock returns to 20.
        sheet.requireView().findViewById(R.id.componentBottomSheet_buttonEnd).performClick();
        waitUntil("the release", () -> server.stockOf("FV110") == 20);
    }

    @Test
    public void voucherPurchasePaidByCardIssuesTheVouchers() throws Exception {
        TopUpFragment sheet = openTopUp("FV100");
        View plus = voucherRow(sheet, 0).findViewById(R.id.numberPicker_plus);
        plus.performClick();
        plus.performClick();
        shown(sheet, EnterAmountFVFragment.class).requireView().findViewById(R.id.enterAmountFixedValue_nextButton).performClick();
        waitUntil("the pay-with step", () -> shown(sheet, PayWithFragment.class) != null);
        PaymentFragment gateway = payAfterPasscode(sheet, shown(sheet, PayWithFragment.class), R.string.Add_a_new_card);

        String page = post(gateway);
        server.markPaid(server.unpaidPayments().get(0));
        runBridge(gateway.getView(), reload(page));

        waitUntil("the success message", () -> shown(detail, SuccessFragment.class) != null);
        // Counts the user's cards of item FV110 on the server, one per voucher bought.
        int issued = 0;
        for (JsonElement c : server.cardsOf(ME)) if ("FV110".equals(c.getAsJsonObject().get("itemCode").getAsString())) issued++;
        assertEquals(2, issued);
        // Vouchers that were paid for stay out of stock.
        assertEquals(18, server.stockOf("FV110"));
    }

    @Test
    public void shortStockShowsTheReducedSelectionAndCancelReleasesIt() {
        // Leaves one FV120 voucher in stock, as the later checks show.
        server.sellElsewhere("FV120", 4);
        TopUpFragment sheet = openTopUp("FV100");
        View plus = voucherRow(sheet, 1).findViewById(R.id.numberPicker_plus);
        plus.performClick();
        plus.performClick();
        plus.performClick();
        // Three are asked for but only one is left, so the stock reminder shows up in place of the
        // pay-with step.
        shown(sheet, EnterAmountFVFragment.class).requireView().findViewById(R.id.enterAmountFixedValue_nextButton).performClick();

        waitUntil("the stock reminder", () -> shown(sheet, StockRemindFragment.class) != null);
        View remind = shown(sheet, StockRemindFragment.class).requireView();
        // one voucher of 20 left, at the 10% discount
        assertEquals("18", ((TextView) remind.findViewById(R.id.enterAmount_grandTotal)).getText().toString().replaceAll("[.,]00$", ""));
        // The one voucher left is reserved.
        assertEquals(0, server.stockOf("FV120"));
        // The one voucher left can still be bought.
        assertTrue(remind.findViewById(R.id.enterAmount_nextButton).isEnabled());
        remind.findViewById(R.id.enterAmount_cancelButton).performClick();
        // Cancel gives the reserved voucher back, so the stock is 1 again and the voucher step
        // returns.
        waitUntil("the release", () -> server.stockOf("FV120") == 1);
        waitUntil("the voucher step", () -> shown(sheet, EnterAmountFVFragment.class) != null);
    }

    @Test
    public void savedCardIsAddedAndDeleted() throws Exception {
        // The Profile tab of the main page, as the login opens it, and its cards entry.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.componentNavigationItemContainer)).getChildAt(4).performClick();
        idle();
        row(main.findViewById(R.id.account_functions), R.id.componentAccountItem_title, R.string.Manage_credit_debit_cards).performClick();
        idle();
        ManageCardsDialogFragment cards = shown(main, ManageCardsDialogFragment.class);
        // At first the list holds only the add-card row.
        waitUntil("the add-card row", () -> cardRows(cards) == 1);
        // The add row opens the gateway page, paid through the same post, markPaid and bridge
        // steps as a top-up.
        cardList(cards).getChildAt(0).performClick();
        idle();

        PaymentFragment gateway = shown(cards, PaymentFragment.class);
        String page = post(gateway);
        server.markPaid(server.unpaidPayments().get(0));
        runBridge(gateway.getView(), reload(page));
        // The saved card now comes first, above the add row.
        waitUntil("the saved card in the list", () -> cardRows(cards) == 2);
        assertEquals(1, server.savedMeansOf(ME).size());
        assertTrue(WoodoosApplication.getInstance().getPreferences().isPaymentCardAvailable());

        cardList(cards).getChildAt(0).performClick();
        idle();
        TextView delete = shown(cards, CardFormFragment.class).requireView().findViewById(R.id.cardForm_deleteButton);
        // The delete button is a link inside the text, so the first ClickableSpan's onClick is
        // called directly, as a tap on the link would.
        Spanned link = (Spanned) delete.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(delete);
        waitUntil("the card deleted", () -> server.savedMeansOf(ME).size() == 0);
        waitUntil("the list without it", () -> cardRows(cards) == 1);
        assertFalse(WoodoosApplication.getInstance().getPreferences().isPaymentCardAvailable());
    }

    private static RecyclerView cardList(ManageCardsDialogFragment cards) {
        CreditCardListFragment list = shown(cards, CreditCardListFragment.class);
        // null until the list fragment is shown.
        return list == null ? null : list.requireView().findViewById(R.id.list);
    }

    private static int cardRows(ManageCardsDialogFragment cards) {
        RecyclerView list = cardList(cards);
        // -1 while the list isn't shown, so the waits keep waiting and don't fail.
        return list == null ? -1 : list.getChildCount();
    }

    @Test
    public void bankTransferShowsItsInstructions() throws Exception {
        TopUpFragment sheet = openTopUp("GC100");
        enterAmount(sheet, "20");
        payAfterPasscode(sheet, shown(sheet, PayWithFragment.class), R.string.Bank_Transfer);

        // Waits for the fragment and also for the page the app loads as data into its WebView.
        waitUntil("the bank transfer page", () -> shown(sheet, PaymentWebFragment.class) != null
                && shadowOf((WebView) shown(sheet, PaymentWebFragment.class).requireView().findViewById(R.id.webView))
                        .getLastLoadDataWithBaseURL() != null);
        WebView web = shown(sheet, PaymentWebFragment.class).requireView().findViewById(R.id.webView);
        // The HTML the app loaded, which holds the bank instructions and the bridge call.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Transfer the amount to virtual account"));

        server.markPaid(server.unpaidPayments().get(0));
        // A page of another site that the payment page leads to can't report the payment.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://elsewhere.example.test/pay", null);
        runBridge(web.getRootView(), reload(page));
        assertTrue(sheet.isAdded());
        // Back on the gateway URL, the same call goes through and closes the sheet.
        client.onPageStarted(web, WoodoosApplication.getInstance().getAppConfig().getPaymentGatewayUrl(), null);
        runBridge(web.getRootView(), reload(page));
        waitUntil("the sheet closed", () -> !sheet.isAdded());
        String number = sheet.requireArguments().<CardModel>getParcelable("ARG_CARD").getCardNumber();
        // 20 plus the 5% bonus
        assertEquals(0, new BigDecimal("21").compareTo(serverBalance(number)));
    }

    @Test
    public void swipingTheChosenSavedCardAwayChoosesTheFirstMean() throws Exception {
        // A card saved when paying an earlier top-up.
        TopUpFragment first = openTopUp("GC100");
        enterAmount(first, "50");
        PaymentFragment gateway = payAfterPasscode(first, shown(first, PayWithFragment.class), R.string.Add_a_new_card);
        String page = post(gateway);
        server.markPaid(server.unpaidPayments().get(0));
        runBridge(gateway.getView(), reload(page));
        waitUntil("the paying card saved", () -> server.savedMeansOf(ME).size() == 1);

        TopUpFragment sheet = openTopUp("FV100");
        // One voucher, enough to reach the pay-with step.
        voucherRow(sheet, 0).findViewById(R.id.numberPicker_plus).performClick();
        shown(sheet, EnterAmountFVFragment.class).requireView().findViewById(R.id.enterAmountFixedValue_nextButton).performClick();
        waitUntil("the pay-with step", () -> shown(sheet, PayWithFragment.class) != null);
        RecyclerView means = shown(sheet, PayWithFragment.class).requireView().findViewById(R.id.payWith_paymentWaysContainer);
        PaymentMeanAdapter adapter = (PaymentMeanAdapter) means.getAdapter();
        // Waits until every item is laid out, so the child index of a row equals its adapter
        // position.
        waitUntil("the saved card", () -> savedCardAt(adapter) >= 0 && means.getChildCount() == adapter.getItemCount());
        int saved = savedCardAt(adapter);
        // Selects the saved card, so removing it has to change the selection.
        means.getChildAt(saved).performClick();
        idle();

        // The row swiped to the side, as the user does to delete it.
        for (int i = 0; i < means.getItemDecorationCount(); i++) {
            if (means.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(means.getItemDecorationAt(i)))
                        .onSwiped(means.findViewHolderForAdapterPosition(saved), ItemTouchHelper.LEFT);
            }
        }
        // Waits for both the server's deletion and the adapter dropping the saved card.
        waitUntil("the card deleted", () -> server.savedMeansOf(ME).size() == 0 && savedCardAt(adapter) < 0);
        waitUntil("the rows laid out", () -> means.getChildCount() == adapter.getItemCount());
        // The selection falls back to the mean at position 0.
        assertEquals(adapter.getPaymentMean(0), adapter.getSelectedMean());
        assertFalse(means.getChildAt(0).getBackground() instanceof ColorDrawable);
    }

    /**
     * Position of the first saved-card mean in the adapter, or -1 if there is none.
     */
    private static int savedCardAt(PaymentMeanAdapter adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getPaymentMean(i) instanceof SavedCardPaymentMean) return i;
        return -1;
    }

    // ---------------------------------------------------------------- the app's steps

    /** The card's top-up sheet as its detail opens it: a card without balance shows the top-up button on its
     *  Pay tab. The detail is opened from the main page after the login's data refresh. */
    private TopUpFragment openTopUp(String itemCode) {
        // Takes the number of the user's card with this item code. If more than one matches, the
        // last one wins.
        String number = null;
        for (JsonElement c : server.cardsOf(ME))
            if (itemCode.equals(c.getAsJsonObject().get("itemCode").getAsString())) number = c.getAsJsonObject().get("cardNumber").getAsString();
        detail = detailOf(ME, number);
        // The button must exist and also be shown before it is clicked.
        waitUntil("the top-up button", () -> detail.findViewById(R.id.topUp_topUpButton) != null && detail.findViewById(R.id.topUp_topUpButton).isShown());
        detail.findViewById(R.id.topUp_topUpButton).performClick();
        idle();
        return shown(detail, TopUpFragment.class);
    }

    private static View voucherRow(TopUpFragment sheet, int index) {
        RecyclerView list = shown(sheet, EnterAmountFVFragment.class).requireView().findViewById(R.id.enterAmountFixedValue_list);
        // The voucher step shows two rows, which index 0 and 1 pick from.
        waitUntil("the voucher rows", () -> list.getChildCount() == 2);
        return list.getChildAt(index);
    }

    private static void enterAmount(TopUpFragment sheet, String amount) {
        // The amount step of an open-value card is awaited, then filled in and confirmed.
        waitUntil("the amount step", () -> shown(sheet, EnterAmountOVFragment.class) != null);
        View step = shown(sheet, EnterAmountOVFragment.class).requireView();
        ((TextView) step.findViewById(R.id.enterAmount_amountEditText)).setText(amount);
        step.findViewById(R.id.enterAmount_nextButton).performClick();
        idle();
    }

    /** Picks the payment mean titled so, taps Pay and enters the passcode where the app asks for it. */
    private PaymentFragment payAfterPasscode(TopUpFragment sheet, PayWithFragment payWith, int meanTitle) {
        RecyclerView means = payWith.requireView().findViewById(R.id.payWith_paymentWaysContainer);
        waitUntil("the payment means", () -> row(means, R.id.componentPayment_title, meanTitle) != null);
        row(means, R.id.componentPayment_title, meanTitle).performClick();
        // Pay starts the passcode screen from the detail activity and does not show the payment
        // page at once.
        payWith.requireView().findViewById(R.id.grandTotal2_nextButton).performClick();
        idle();

        Intent check = shadowOf(detail).getNextStartedActivity();
        assertEquals(EnterPasscodeForReloadActivity.class.getName(), check.getComponent().getClassName());
        // Built from the intent the detail started. Each digit's button is found by the name
        // btnNum plus the digit, for example btnNum1.
        Activity passcode = Robolectric.buildActivity(EnterPasscodeForReloadActivity.class, check).setup().get();
        for (char c : PASSCODE.toCharArray())
            passcode.findViewById(passcode.getResources().getIdentifier("btnNum" + c, "id", passcode.getPackageName())).performClick();
        // The passcode screen finishes once the code is checked. Its result goes back to the
        // detail with the same intent as the request.
        waitUntil("the passcode check", passcode::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(passcode).getResultCode());
        shadowOf(detail).receiveResult(check, Activity.RESULT_OK, shadowOf(passcode).getResultIntent());
        idle();
        // A card payment shows PaymentFragment and a bank transfer shows PaymentWebFragment. For
        // the web page this returns null.
        waitUntil("the payment page", () -> shown(sheet, PaymentFragment.class) != null || shown(sheet, PaymentWebFragment.class) != null);
        return shown(sheet, PaymentFragment.class);
    }

    /** The texts of the view's TextViews, one a line. */
    private static String texts(View view) {
        // A TextView gives its text plus a newline, and any other view gives nothing. Groups join
        // their children's texts in depth-first order.
        if (!(view instanceof ViewGroup)) return view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    /** The row of the list whose title view shows the title. */
    private static View row(ViewGroup list, int titleView, int titleId) {
        String title = list.getContext().getString(titleId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(titleView);
            // Matches when the row's title contains the title, not only when it equals it, and
            // returns the first such row.
            if (t != null && t.getText().toString().contains(title)) return list.getChildAt(i);
        }
        return null;
    }

    // ---------------------------------------------------------------- the payment page (the WebView's part)

    /** Posts the card form the page's WebView posts (Robolectric's WebView loads nothing) and returns the page. */
    private static String post(PaymentFragment gateway) throws Exception {
        // The PaymentInfo the fragment was given, encoded by PaymentFormEncoder as the form body.
        PaymentInfo info = gateway.requireArguments().getParcelable("com.jaltavo.gc.affinity.mgc.android.intent.extra.PAYMENT_INFO");
        return http(WoodoosApplication.getInstance().getAppConfig().getPaymentGatewayUrl(), PaymentFormEncoder.encode(info));
    }

    /** The page's own reload (it re-checks every 3 s). */
    private static String reload(String page) throws Exception {
        // Follows the first location.href target in the page with a GET and fails the test if the
        // page has none.
        Matcher m = Pattern.compile("location\\.href='([^']+)'").matcher(page);
        assertTrue(page, m.find());
        return http(m.group(1), null);
    }

    /** Runs the page's call on the app's JavaScript bridge, as the page's script does. */
    private static void runBridge(View pageView, String page) throws Exception {
        WebView web = pageView.findViewById(R.id.webView);
        Object bridge = shadowOf(web).getJavascriptInterface("JavaScriptInterface");
        // The lazy match takes the first brace-delimited JSON literal in the paymentSuccess call,
        // and its text is passed as the string argument. A page without that call must instead
        // call snapSuccess.
        Matcher success = Pattern.compile("JavaScriptInterface\\.paymentSuccess\\(JSON\\.stringify\\((\\{.*?\\})\\)\\)").matcher(page);
        if (success.find()) {
            // Looked up on the bridge's own class and made accessible, because the test calls it
            // from outside the app's package.
            Method m = bridge.getClass().getDeclaredMethod("paymentSuccess", String.class);
            m.setAccessible(true);
            m.invoke(bridge, success.group(1));
        } else {
            assertTrue(page, page.contains("JavaScriptInterface.snapSuccess()"));
            Method m = bridge.getClass().getDeclaredMethod("snapSuccess");
            m.setAccessible(true);
            m.invoke(bridge);
        }
        // Lets the app's handlers for the bridge call run.
        idle();
    }

    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With a form the request is a url-encoded POST, and without one it is a GET.
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For a status of 400 or more, the body is read from the error stream, so error pages come
        // back as text and nothing is thrown.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- helpers

    private BigDecimal serverBalance(String cardNumber) {
        // The balance of the card with this number on the server, or the test fails.
        for (JsonElement c : server.cardsOf(ME))
            if (cardNumber.equals(c.getAsJsonObject().get("cardNumber").getAsString()))
                return c.getAsJsonObject().get("balance").getAsBigDecimal();
        throw new AssertionError("no card " + cardNumber);
    }

    /** The fragment of that type shown (with a view) under the activity, a dialog or their children. */
    private static <T extends Fragment> T shown(Object owner, Class<T> type) {
        // owner must be a FragmentActivity or a Fragment; anything else makes the cast fail.
        FragmentManager fm = owner instanceof FragmentActivity
                ? ((FragmentActivity) owner).getSupportFragmentManager() : ((Fragment) owner).getChildFragmentManager();
        // Depth-first through child managers: the first fragment of the type with a view wins.
        // Unlike the check in the history test, isAdded is not checked.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T child = shown(f, type);
            if (child != null) return child;
        }
        return null;
    }

    private static void idle() {
        // Runs the work queued on the main Looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
