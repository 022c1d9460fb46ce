/*
 * Robolectric tests that run the app's data refresh against a GatewayServer made fresh for each
 * test, then check the ObjectBox store, the card list loader and the stored server times. setUp
 * registers a user on that server and writes a logged-in session into the shared
 * ProfilePreferences, which the refresh jobs read. Each test first calls refresh, which queues the
 * refresh job through SyncScheduler and runs it. The later steps compare local data with the
 * server's card list, with the parameters the server last received, or with the result of a second
 * refresh or of a single-card update.
 */
package com.jaltavo.gc.affinity.mgc.android.db;

import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.freshServer;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.runScheduledJobs;
import static com.jaltavo.gc.affinity.mgc.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel_;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.loader.list.CardListLoader;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;

import gateway.GatewayServer;
import io.objectbox.Box;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The local store and the background sync: the full refresh, encrypted card numbers, the changed-since
 *  rule of the next refresh and the update of one card. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    private static final String PHONE = "+12015550141";
    /**
     * Endpoint keys as GatewayServer records them; lastParams looks up the query parameters of the
     * last request made to each one.
     */
    private static final String CARDS = "GET /{buId}/customers/{msisdn}/giftCards";
    private static final String PRODUCTS = "GET /{buId}/customers/{msisdn}/products";

    private GatewayServer server;
    private ProfilePreferences prefs;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so card lists and recorded request parameters do not carry over
        // from one test to the next.
        server = freshServer();
        // The session a finished login leaves (see MainPageActivityTest).
        String passphrase = server.registerUser(PHONE, "135790");
        WoodoosApplication.getInstance().clearSession();
        prefs = WoodoosApplication.getInstance().getPreferences();
        prefs.setBuId("DEMO");
        prefs.setPhoneNumber(PHONE);
        prefs.setLoggedIn(true);
        // The passphrase is the one registerUser returned, so the stored session belongs to the
        // user just registered on the server.
        prefs.setPassphrase(passphrase);
    }

    @Test
    public void refreshStoresTheServersCardsAndProductsAndTheLoaderDeliversThem() {
        List<List<CardModel>> delivered = new ArrayList<>();
        CardListLoader loader = new CardListLoader(WoodoosApplication.getInstance(), new CardDao());
        // Each delivery is appended, so delivered.size() counts the loads: 1 after the start, 2
        // after the refresh.
        loader.registerListener(0, (l, cards) -> delivered.add(cards));
        loader.startLoading();
        waitUntil("the first load", () -> delivered.size() == 1);
        // Before any refresh the store holds no cards, so the first load delivers an empty list.
        assertTrue(delivered.get(0).isEmpty());

        refresh();
        // A first refresh sends no changedSince because no server time has been stored yet, so the
        // server returns everything.
        assertNull(server.lastParams(CARDS).get("changedSince"));
        // The refresh's broadcast makes the started loader load again.
        waitUntil("the cards", () -> delivered.size() == 2);
        List<CardModel> shown = delivered.get(1);
        // The voucher book (a fixed-value product) is no card of the list.
        assertEquals(server.cardsOf(PHONE).size() - 1, shown.size());
        for (CardModel card : shown) {
            JsonObject onServer = serverCard(card.getCardNumber());
            // compareTo is used rather than equals because BigDecimal.equals also compares scale,
            // so 20.0 and 20.00 would not be equal.
            assertEquals(0, new BigDecimal(onServer.get("balance").getAsString()).compareTo(card.getBalance()));
            assertEquals(onServer.get("itemCode").getAsString(), card.getProduct().getItemCode());
        }
        assertEquals("Coffee House Card", new ProductDao().findByItemCode("GC100").getName());
        assertEquals(server.cardsOf(PHONE).size(), cardBox().count());
        // The refresh stores the server time it received, and the next refresh sends that time as
        // changedSince.
        assertTrue(prefs.getServerTimeGiftCardAndProduct() > 0);
        // reset stops the loader started above, so it no longer reacts to broadcasts after this
        // test.
        loader.reset();
    }

    @Test
    public void cardNumberIsStoredEncryptedAndFoundByItsPlainNumber() {
        refresh();
        String number = server.cardsOf(PHONE).get(0).getAsJsonObject().get("cardNumber").getAsString();
        String encrypted = AppCleaner.getInstance().encrypt(number);

        // A query by the plain number finds nothing and a query by the encrypted number finds
        // exactly one card, so the stored field holds the encrypted form. findByCardNumber takes
        // the plain number and returns it in plain form.
        assertTrue(cardBox().query().equal(CardModel_.cardNumber, number).build().find().isEmpty());
        assertEquals(1, cardBox().query().equal(CardModel_.cardNumber, encrypted).build().find().size());
        CardModel found = new CardDao().findByCardNumber(number);
        assertEquals(number, found.getCardNumber());
        assertNotNull(found.getProduct());
        // The card's sync times are kept under its encrypted number too.
        assertEquals(prefs.getServerTimeGiftCardAndProduct(), new ServerTimeRepository()
                .findByServerTimeId("gift_card_and_product_" + encrypted).getUpdatedServerTime());
    }

    @Test
    public void nextRefreshAsksOnlyForWhatChangedSinceTheStoredServerTime() {
        refresh();
        // Kept to compare with the changedSince sent by the second refresh and with the newer time
        // that refresh stores.
        long firstTime = prefs.getServerTimeGiftCardAndProduct();
        // topUp changes a GC100 card on the server after the first refresh and returns that card's
        // number.
        String number = server.topUp(PHONE, "GC100", new BigDecimal("40"));

        refresh();
        for (String endpoint : new String[] {CARDS, PRODUCTS}) {
            Map<String, String> asked = server.lastParams(endpoint);
            // The endpoint is the assertion message, so a failure names the request that sent the
            // wrong time.
            assertEquals(endpoint, String.valueOf(firstTime), asked.get("changedSince"));
        }
        assertTrue(prefs.getServerTimeGiftCardAndProduct() > firstTime);
        assertBalanceAsOnServer(number);
        // The products stay as the first refresh stored them.
        assertEquals("Coffee House Card", new CardDao().findByCardNumber(number).getProduct().getName());
    }

    @Test
    public void updateOfOneCardChangesJustThatCard() {
        refresh();
        String updated = server.topUp(PHONE, "GC100", new BigDecimal("20"));
        String other = server.topUp(PHONE, "GC200", new BigDecimal("25"));
        // Read before the single-card update, so it is the local balance from the first refresh
        // and does not include the 25 added on the server.
        BigDecimal otherBefore = new CardDao().findByCardNumber(other).getBalance();

        // Only the per-card job runs here, so any local change to the other card could come only
        // from this update.
        SyncScheduler.updateGiftCardByCardNumber(WoodoosApplication.getInstance(), updated);
        runScheduledJobs("UpdateGiftCardByCardNumberJobService");

        assertBalanceAsOnServer(updated);
        assertTrue(new TransactionRepository().findByCardNumber(updated).stream()
                .anyMatch(t -> new BigDecimal("20").compareTo(t.getAmount()) == 0));
        assertEquals(0, otherBefore.compareTo(new CardDao().findByCardNumber(other).getBalance()));
        assertTrue(new TransactionRepository().findByCardNumber(other).isEmpty());
        // The refreshing flag has to be off again once the update job has ended.
        assertFalse(prefs.isDataRefreshing());
    }

    // ------------------------------------------------------------------------------------------

    /** The refresh as the app starts it: SyncScheduler queues the job, the platform runs it. */
    private void refresh() {
        SyncScheduler.scheduleRefreshData(WoodoosApplication.getInstance());
        runScheduledJobs("RefreshDataJobService");
    }

    private Box<CardModel> cardBox() {
        return WoodoosApplication.getInstance().getBoxStore().boxFor(CardModel.class);
    }

    /**
     * Searches the server's list linearly and fails the test when the number is absent, so callers
     * can use the result directly.
     */
    private JsonObject serverCard(String number) {
        for (JsonElement c : server.cardsOf(PHONE)) {
            if (number.equals(c.getAsJsonObject().get("cardNumber").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no card " + number + " on the server");
    }

    private void assertBalanceAsOnServer(String number) {
        BigDecimal onServer = new BigDecimal(serverCard(number).get("balance").getAsString());
        // Compared with compareTo, so a difference in scale alone does not fail the check.
        assertEquals(0, onServer.compareTo(new CardDao().findByCardNumber(number).getBalance()));
    }
}
