/*
 * Syncs the user's gift cards and their products from the server into the local store through a
 * series of network callbacks that share one job instance. Replies are collected into the shared
 * cards and products lists, and nothing is written until both halves are done. The card half
 * finishes in GiftCardsCallback; the product half finishes after the product list and any
 * single-product fetches for cards with unknown item codes. Three counters track this, and
 * prepareSession resets them before each run. The second call to onDataUpdated saves both lists in
 * ObjectBox transactions, records this run's server time, and schedules category, transaction and
 * message updates with it.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PersistableBundle;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardProductsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardProductsRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardsRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.PendingCardsSync;
import com.jaltavo.gc.affinity.mgc.android.api.customer.ReceivePendingGiftCardsRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.model.GiftCard;
import com.jaltavo.gc.affinity.mgc.android.api.model.Product;
import com.jaltavo.gc.affinity.mgc.android.api.model.ReceivedPendingGiftCard;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetGiftCardProductResponse;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetGiftCardProductRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.test.GetServerTimeResponse;
import com.jaltavo.gc.affinity.mgc.android.api.test.GetServerTimeRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ServerTimeModel;
import com.jaltavo.gc.affinity.mgc.android.network.AsyncNetworkRequest;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs the gift card sync as a chain of callbacks: pending cards, then server time, then cards,
 * then products, then any products still missing for cards, then save and schedule
 * follow-up jobs.
 */
public abstract class GiftCardSyncJob extends SyncJobBase {
    private static final String TAG = GiftCardSyncJob.class.getSimpleName();

    /**
     * Only onComplete moves the chain on to fetchServerTime; individual received cards are ignored
     * here, and card data comes from the later full card fetch.
     */
    private final PendingCardsSync pendingGiftCardsRequest = new PendingCardsSync(new PendingCardsSync.PendingCardsCallback() {
        @Override
        public void onComplete() {
            fetchServerTime();
        }

        @Override
        public void onCardReceived(ReceivedPendingGiftCard card) {
        }
    });

    /**
     * One callback object per request type is reused for every request of that type, so all
     * replies write into the same fields and lists of this job.
     */
    private final ServerTimeCallback serverTimeCallback = new ServerTimeCallback();
    private final GiftCardsCallback giftCardsCallback = new GiftCardsCallback();
    private final GiftCardProductsCallback giftCardProductsCallback = new GiftCardProductsCallback();
    private final GiftCardProductCallback giftCardProductCallback = new GiftCardProductCallback();
    /**
     * The store and DAOs are created once in the constructor and used by finishSync,
     * checkMissingItemCodes and applyProductUpdates.
     */
    private final BoxStore boxStore;
    private final CardDao cardRepository;
    private final ProductDao productRepository;
    private final ServerTimeRepository serverTimeRepository;
    /**
     * The cards and products lists hold this run's server replies and are written to the store
     * only in finishSync.
     */
    private final List<CardModel> cards;
    private final List<ProductModel> products;

    /**
     * Set in prepareSession; it supplies the last stored sync time to the fetch methods and
     * receives the new one in finishSync.
     */
    protected ProfilePreferences userSession;

    /**
     * Taken from the subclass in prepareSession and passed to each request through setActive, and
     * to the follow-up jobs.
     */
    private boolean retryWhenConnectionFailed;
    private String buId;
    private String msisdn;
    /**
     * Current time reported by the server in this run. It differs from the stored preference value
     * that the fetch methods send as changedSince.
     */
    private long serverTime;
    /**
     * Number of single-product requests sent by checkMissingItemCodes; the target that
     * onMissingItemCodeFinished waits for.
     */
    private int missingItemCodeCount;
    /**
     * Replies received for those single-product requests.
     */
    private int updatedMissingItemCodeFinishedCount;
    /**
     * Halves finished so far: the card reply, and the end of the product branch. Saving happens
     * when this reaches 2.
     */
    private int updatedDataFinishedCount;
    private ApiErrorListener apiContext;

    public GiftCardSyncJob() {
        boxStore = WoodoosApplication.getInstance().getBoxStore();
        cardRepository = new CardDao();
        productRepository = new ProductDao();
        serverTimeRepository = new ServerTimeRepository();
        cards = new ArrayList<>();
        products = new ArrayList<>();
    }

    @Override
    protected void startSync() {
        // Uses buId and msisdn, which prepareSession sets.
        receivePendingGiftCards();
    }

    /**
     * Reads nothing from the job extras; all inputs come from preferences in prepareSession.
     */
    @Override
    protected void restoreState(PersistableBundle extras) {
    }

    @Override
    protected void prepareSession() {
        final WoodoosApplication application = WoodoosApplication.getInstance();
        userSession = application.getPreferences();
        buId = userSession.getBuId();
        msisdn = userSession.getPhoneNumber();
        retryWhenConnectionFailed = shouldRetryWhenConnectionFailed();
        apiContext = createApiContext();

        // Resets state so each run starts fresh. A leftover updatedDataFinishedCount of 2 would
        // climb to 3 and 4 and never equal 2 again, so finishSync would not run.
        cards.clear();
        products.clear();
        missingItemCodeCount = 0;
        updatedMissingItemCodeFinishedCount = 0;
        updatedDataFinishedCount = 0;
    }

    protected abstract ApiErrorListener createApiContext();

    protected abstract boolean shouldRetryWhenConnectionFailed();

    private void scheduleUpdateJobs() {
        final Context context = getApplicationContext();
        // Hands on this run's server time, so the follow-up jobs start from the moment this sync
        // observed.
        SyncScheduler.updateCategories(context, serverTime, retryWhenConnectionFailed);
        SyncScheduler.updateTransactions(context, serverTime, retryWhenConnectionFailed);
        SyncScheduler.updateMessages(context, serverTime, retryWhenConnectionFailed);
    }

    @SuppressLint("NewApi")
    private void finishSync() {
        // Counts are taken once; an empty list skips its transaction entirely.
        final int cardCount = cards.size();
        final int productCount = products.size();

        if (productCount > 0) {
            // All products are saved inside one ObjectBox write transaction.
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (ProductModel product : products) {
                        productRepository.save(product);
                    }
                }
            });
        }

        if (cardCount > 0) {
            // Each card is saved in the same transaction as its two server-time records, and both
            // records carry this run's serverTime.
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (CardModel card : cards) {
                        cardRepository.save(card);

                        // Server time records are keyed by the encrypted card number, one for card
                        // and product data and one for transactions.
                        String encryptedCardNumber = AppCleaner.getInstance().encrypt(card.getCardNumber());

                        // remember the server time of this sync for the card's data and transactions
                        ServerTimeModel cardAndProductServerTime = new ServerTimeModel();
                        cardAndProductServerTime.setServerTimeId("gift_card_and_product_" + encryptedCardNumber);
                        cardAndProductServerTime.setUpdatedServerTime(serverTime);
                        ServerTimeModel transactionServerTime = new ServerTimeModel();
                        transactionServerTime.setServerTimeId("gift_card_transaction_" + encryptedCardNumber);
                        transactionServerTime.setUpdatedServerTime(serverTime);
                        serverTimeRepository.upsert(cardAndProductServerTime);
                        serverTimeRepository.upsert(transactionServerTime);
                    }
                }
            });
        }

        // Stored only after both saves. The fetch methods read it as changedSince on the next run.
        userSession.setServerTimeGiftCardAndProduct(serverTime);
        onSyncComplete();

        BroadcastUtils.sendBroadcast(
                "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT",
                "com.jaltavo.gc.affinity.mgc.android.intent.action.REFRESH_UI");
        // The false tells JobScheduler not to reschedule this job.
        jobFinished(jobParameters, false);
    }

    /**
     * Requests one product by item code, for a card whose code matched no known product; the reply
     * goes to giftCardProductCallback.
     */
    private void fetchGiftCardProduct(String itemCode) {
        // This local shadows the field: it is the last stored sync time, not the one just fetched.
        // A value of 0 (no earlier sync) leaves changedSince unset, so the request has no
        // since-filter.
        long serverTime = userSession.getServerTimeGiftCardAndProduct();

        GetGiftCardProductRestfulApi.Request request = new GetGiftCardProductRestfulApi.Request();
        request.setBuId(buId);
        request.setItemCode(itemCode);
        if (0 != serverTime) {
            request.setChangedSince(serverTime);
        }

        AsyncNetworkRequest asyncRequest = new ApplicationApiRequest<>(new GetGiftCardProductRestfulApi(request), giftCardProductCallback, apiContext);
        asyncRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(asyncRequest);
    }

    private void fetchGiftCardProducts() {
        // Same changedSince rule as fetchGiftCardProduct, but the request is filtered by msisdn
        // instead of item code.
        long serverTime = userSession.getServerTimeGiftCardAndProduct();

        GetGiftCardProductsRestfulApi.Request request = new GetGiftCardProductsRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        if (0 != serverTime) {
            request.setChangedSince(serverTime);
        }
        AsyncNetworkRequest asyncRequest = new ApplicationApiRequest<>(new GetGiftCardProductsRestfulApi(request), giftCardProductsCallback, apiContext);
        asyncRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(asyncRequest);
    }

    private void fetchGiftCards() {
        // Same changedSince rule. This request runs before the product list, so cards are already
        // filled when products arrive.
        long serverTime = userSession.getServerTimeGiftCardAndProduct();

        GetGiftCardsRestfulApi.Request request = new GetGiftCardsRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        if (0 != serverTime) {
            request.setChangedSince(serverTime);
        }
        AsyncNetworkRequest asyncRequest = new ApplicationApiRequest<>(new GetGiftCardsRestfulApi(request), giftCardsCallback, apiContext);
        asyncRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(asyncRequest);
    }

    /**
     * Reached from the pending-card callback; the reply lands in ServerTimeCallback.
     */
    private void fetchServerTime() {
        AsyncNetworkRequest asyncRequest = new ApplicationApiRequest<>(new GetServerTimeRestfulApi(), serverTimeCallback, apiContext);
        asyncRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(asyncRequest);
    }

    private void receivePendingGiftCards() {
        ReceivePendingGiftCardsRestfulApi.Request receiveRequest = new ReceivePendingGiftCardsRestfulApi.Request();
        receiveRequest.setBuId(buId);
        receiveRequest.setMsisdn(msisdn);
        // The phone number serves both as msisdn and as identity for this approach.
        receiveRequest.setApproach("mobile");
        receiveRequest.setIdentity(msisdn);
        // Completion goes through pendingGiftCardsRequest, which continues with fetchServerTime.
        RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(new ReceivePendingGiftCardsRestfulApi(receiveRequest), pendingGiftCardsRequest, apiContext));
    }

    /**
     * Called once from GiftCardsCallback and once when the product branch ends, either from
     * checkMissingItemCodes with nothing missing or from the last single-product reply. The second
     * call saves and then schedules follow-up jobs.
     */
    private void onDataUpdated() {
        updatedDataFinishedCount++;
        // cards and products have both arrived
        if (2 == updatedDataFinishedCount) {
            finishSync();
            scheduleUpdateJobs();
        }
    }

    /**
     * Collects the known item codes, then lists each card whose code is not among them. It runs
     * from the product-list reply, when cards has already been filled.
     */
    private void checkMissingItemCodes() {
        final Map<String, String> distinctItemCodes = new HashMap<>();
        String itemCode;

        for (ProductModel item : products) {
            itemCode = item.getItemCode();
            // The map is used as a set, so a repeated code is stored once.
            if (null == distinctItemCodes.get(itemCode)) {
                distinctItemCodes.put(itemCode, itemCode);
            }
        }

        // Stored non-account products count as known too, so a card whose product was saved in an
        // earlier run is not fetched again.
        List<ProductModel> existingProducts = productRepository.findAllExceptAccount();
        for (ProductModel item : existingProducts) {
            itemCode = item.getItemCode();
            if (null == distinctItemCodes.get(itemCode)) {
                distinctItemCodes.put(itemCode, itemCode);
            }
        }

        Set<String> itemCodes = distinctItemCodes.keySet();

        int numItemCodes = itemCodes.size();

        // item codes of cards without a known product
        List<String> missingItemCodes = new ArrayList<>();
        int count;
        // A card's code is added only after it has been compared with all numItemCodes codes
        // without a match, or at once when there are no codes. Cards sharing a missing code each
        // add it, and each gets its own request.
        for (CardModel card : cards) {
            String cardItemCode = card.getItemCode();
            // The count restarts for every card, because a code is missing only when all known
            // codes fail to match that one card.
            count = 0;
            if (0 == numItemCodes) {
                missingItemCodes.add(cardItemCode);
            }
            // Example: with known codes {A, B} and card code C, A gives count 1 and B gives count
            // 2, which equals numItemCodes, so C is added. A card with code B breaks at B and is
            // not added.
            for (String knownItemCode : itemCodes) {
                if (knownItemCode.equals(cardItemCode)) {
                    break;
                } else {
                    count++;
                    if (count == numItemCodes) {
                        missingItemCodes.add(cardItemCode);
                    }
                }
            }
        }

        // Set before any request is enqueued, so onMissingItemCodeFinished already has its target
        // when replies come in.
        missingItemCodeCount = missingItemCodes.size();

        if (missingItemCodeCount > 0) {
            for (String missingItemCode : missingItemCodes) {
                fetchGiftCardProduct(missingItemCode);
            }
        } else {
            // Nothing to fetch, so the product branch ends here.
            applyProductUpdates();
            onDataUpdated();
        }
    }

    /**
     * Matches stored non-account products to incoming ones by item code. A changed image URL
     * deletes the cached image of the old URL. Incoming products with status D that match a stored
     * one are taken out of products, so finishSync does not save them.
     */
    private void applyProductUpdates() {
        // Read from the store again. By the time this runs, products also holds any single-product
        // replies.
        List<ProductModel> existingProducts = productRepository.findAllExceptAccount();
        List<ProductModel> toBeDeleted = new ArrayList<>();
        String itemCode, imageUrl;

        for (ProductModel storedProduct : existingProducts) {
            itemCode = storedProduct.getItemCode();
            for (ProductModel incomingProduct : products) {
                if (itemCode.equals(incomingProduct.getItemCode())) {
                    imageUrl = storedProduct.getImageUrl();
                    if (StringUtils.isNotBlank(imageUrl)
                            && !imageUrl.equals(incomingProduct.getImageUrl())) {
                        // clear cached image when old one and new one are not identical
                        String resourceUriAsString = FileNameParser.INSTANCE.extractFileName(imageUrl);
                        ResourceUtils.INSTANCE.deleteCachedResource(getApplicationContext(), "resource_image", resourceUriAsString);
                    }

                    if ("D".equals(incomingProduct.getStatus())) {
                        storedProduct.save();
                        toBeDeleted.add(incomingProduct);
                    }
                    // Only the first incoming product with this item code is looked at.
                    break;
                }
            }
        }

        // Removed after the loops, so products is not changed while it is being iterated.
        products.removeAll(toBeDeleted);
    }

    /**
     * Each single-product reply lands here, and only the reply that brings the count to
     * missingItemCodeCount ends the product branch. Example: with 3 missing codes, the third reply
     * runs applyProductUpdates and onDataUpdated.
     */
    private void onMissingItemCodeFinished() {
        updatedMissingItemCodeFinishedCount++;
        if (updatedMissingItemCodeFinishedCount == missingItemCodeCount) {
            applyProductUpdates();
            onDataUpdated();
        }
    }

    protected abstract void onSyncComplete();

    private class ServerTimeCallback implements ApiCallbacks.ApiCallback<GetServerTimeResponse> {
        @Override
        public void onComplete(GetServerTimeResponse response) {
            // Fills the field that finishSync and scheduleUpdateJobs use.
            serverTime = response.getCurrentTime();
            fetchGiftCards();
        }
    }// ServerTimeCallback

    private class GiftCardsCallback implements ApiCallbacks.ApiCallback<GetGiftCardsResponse> {
        @Override
        public void onComplete(GetGiftCardsResponse response) {
            // Cards are added before the product request is enqueued, so checkMissingItemCodes
            // sees them.
            for (GiftCard giftCard : response.getGiftCards()) {
                cards.add(new CardModel(giftCard));
            }
            fetchGiftCardProducts();
            // Marks the card half done; the product half calls onDataUpdated separately.
            onDataUpdated();
        }
    }// GiftCardsCallback

    private class GiftCardProductsCallback implements ApiCallbacks.ApiCallback<GetGiftCardProductsResponse> {
        @Override
        public void onComplete(GetGiftCardProductsResponse response) {
            for (Product product : response.getProducts()) {
                products.add(new ProductModel(product));
            }
            // The missing-code check waits for the full product list.
            checkMissingItemCodes();
        }
    }// GiftCardProductsCallback

    private class GiftCardProductCallback implements ApiCallbacks.ApiCallback<GetGiftCardProductResponse> {
        @Override
        public void onComplete(GetGiftCardProductResponse response) {
            // Each single-product reply joins products with status I, then counts toward
            // missingItemCodeCount.
            ProductModel model = new ProductModel(response);
            model.setStatus("I");
            products.add(model);
            onMissingItemCodeFinished();
        }
    }// GiftCardProductCallback
}
