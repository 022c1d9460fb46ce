/*
 * Runs one gift card and product sync as a chain of asynchronous requests, each started from the
 * previous request's callback: pending gift cards, then server time, then products, then gift
 * cards, then one product request per card whose item code is not yet known. Fetched products and
 * cards collect in the shared lists, and counters track how many per-item requests have completed.
 * When the chain ends, products are reconciled with stored ones, everything is saved, subclasses
 * are told through onSyncReady, a broadcast goes out and three update services are started with
 * the new server time. prepareState resets the lists and counters, which are compared for
 * equality, so leftover counts from an earlier run would stop the finish step from firing.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.content.Context;
import android.content.Intent;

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
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ServerTimeModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository;
import com.jaltavo.gc.affinity.mgc.android.network.AsyncNetworkRequest;
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class GiftCardSyncService extends AbstractSyncIntentService {

    private final static String logTag = GiftCardSyncService.class.getSimpleName();

    protected ProfilePreferences appPreferences;
    private ApiErrorListener apiConfig;
    private String buId;
    private String msisdn;
    /**
     * Server time from this run's time request; it is stamped on saved card records and stored in
     * preferences, where it becomes the changedSince value of the next run's requests.
     */
    private long serverTime;
    /**
     * Taken from shouldRetry and set as the active flag on every request except the pending-cards
     * one.
     */
    private boolean retryWhenConnectionFailed;

    /**
     * Number of per-item product requests started by findMissingItemCodes; it counts one per card,
     * so two cards with the same unknown code give two requests.
     */
    private int missingItemCount;
    /**
     * Counts calls of onUpdateFinished.
     */
    private int finishedUpdateCount;
    /**
     * Counts completed per-item product requests; the run finishes when this equals
     * missingItemCount.
     */
    private int finishedMissingItemCount;

    /**
     * First step of the chain; individually received cards are ignored, and only completion
     * matters, which moves on to fetching server time.
     */
    private final PendingCardsSync pendingCardsListener =
            new PendingCardsSync(new PendingCardsSync.PendingCardsCallback() {

                @Override
                public void onCardReceived(ReceivedPendingGiftCard card) {
                }

                @Override
                public void onComplete() {
                    fetchServerTime();
                }
            });

    private final ServerTimeListener serverTimeListener = new ServerTimeListener();
    private final CardListener cardsListener = new CardListener();
    private final ProductsListener productsListener = new ProductsListener();
    private final ProductListener productListener = new ProductListener();
    private final BoxStore boxStore = WoodoosApplication.getInstance().getBoxStore();
    private final CardDao cardRepository = new CardDao();
    private final ProductDao productRepository = new ProductDao();
    private final ServerTimeRepository timestampRepository = new ServerTimeRepository();

    /**
     * Cards and products fetched in this run, appended by the listeners and written together in
     * saveAndNotify.
     */
    private final List<CardModel> cards = new ArrayList<>();
    private final List<ProductModel> products = new ArrayList<>();

    public GiftCardSyncService(final String name) {
        super(name);
    }

    /**
     * Compares stored non-account products with fetched ones by item code, looking only at the
     * first fetched product per code because of the break. When the stored image URL is not blank
     * and differs from the fetched one, the cached image file is deleted. A fetched product with
     * status "D" is dropped from the list so saveAndNotify does not save it, and the stored
     * product is saved instead.
     */
    private void reconcileProducts() {
        List<ProductModel> productsExceptFromAccount = productRepository.findAllExceptAccount();

        List<ProductModel> itemsToRemove = new ArrayList<>();
        for (ProductModel currentProduct : productsExceptFromAccount) {
            final String itemCode = currentProduct.getItemCode();
            for (ProductModel newProduct : products) {
                if (itemCode.equals(newProduct.getItemCode())) {
                    // Holds the stored product's URL; the fetched product's URL is what it is
                    // compared against.
                    final String newImageUrl = currentProduct.getImageUrl();
                    if (StringUtils.isNotBlank(newImageUrl)) {
                        if (!newImageUrl.equals(newProduct.getImageUrl())) {
                            String fileName = FileNameParser.INSTANCE.extractFileName(newImageUrl);
                            ResourceUtils.INSTANCE.deleteCachedResource(getApplicationContext(), "resource_image", fileName);
                        }
                    }
                    // Products added by ProductListener always carry status "I", so only products
                    // from the full products request can be dropped here.
                    if ("D".equals(newProduct.getStatus())) {
                        currentProduct.save();
                        itemsToRemove.add(newProduct);
                    }
                    break;
                }
            }
        }
        // Removing after the loop avoids changing the list while it is being iterated.
        products.removeAll(itemsToRemove);
    }

    /**
     * Each of the three services receives this run's server time and the same retry flag.
     */
    private void startUpdateServices() {
        Context context = getApplicationContext();
        context.startService(UpdateCategoriesIntentService.createIntent(context, serverTime,
                retryWhenConnectionFailed));
        context.startService(UpdateTransactionsIntentService.createIntent(context, serverTime,
                retryWhenConnectionFailed));
        context.startService(UpdateMessagesIntentService.createIntent(context, serverTime,
                retryWhenConnectionFailed));
    }

    /**
     * Products and cards are written in two separate transactions, each skipped when its list is
     * empty; the preference update, onSyncReady and the broadcast still happen when nothing was
     * fetched.
     */
    private void saveAndNotify() {
        int giftCardCount = cards.size();
        int productCount = products.size();

        if (productCount > 0) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (ProductModel product : products) {
                        productRepository.save(product);
                    }
                }
            });
        }

        if (giftCardCount > 0) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (CardModel card : cards) {
                        cardRepository.save(card);
                        // Per card, two server-time records are upserted, keyed by a prefix plus
                        // the encrypted card number, so the card details record and the
                        // transaction record both start at this run's server time.
                        final String cardNumber = card.getCardNumber();
                        final AppCleaner cleaner = AppCleaner.getInstance();
                        final String encryptedCardNumber = cleaner.encrypt(cardNumber);
                        ServerTimeModel cardInfoServerTime = new ServerTimeModel();
                        cardInfoServerTime.setServerTimeId("gift_card_and_product_" +
                                encryptedCardNumber);
                        cardInfoServerTime.setUpdatedServerTime(serverTime);
                        ServerTimeModel transactionServerTime = new ServerTimeModel();
                        transactionServerTime.setServerTimeId("gift_card_transaction_" +
                                encryptedCardNumber);
                        transactionServerTime.setUpdatedServerTime(serverTime);
                        timestampRepository.upsert(cardInfoServerTime);
                        timestampRepository.upsert(transactionServerTime);
                    }
                }
            });
        }

        // Stored only after both transactions, so the next run's changedSince advances only once
        // the data is saved.
        appPreferences.setServerTimeGiftCardAndProduct(serverTime);
        onSyncReady();
        BroadcastUtils.sendBroadcast(
                "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT",
                "com.jaltavo.gc.affinity.mgc.android.intent.action.REFRESH_UI");
    }

    /**
     * Requests a single product by item code, using the same changedSince from preferences as the
     * other data requests.
     */
    private void fetchGiftCardProduct(final String itemCode) {
        final long serverTime = appPreferences.getServerTimeGiftCardAndProduct();

        GetGiftCardProductRestfulApi.Request apiRequest = new GetGiftCardProductRestfulApi.Request();
        apiRequest.setBuId(buId);
        apiRequest.setItemCode(itemCode);
        // A stored time of 0 leaves changedSince unset, so the request is not limited by time.
        if (0 != serverTime) {
            apiRequest.setChangedSince(serverTime);
        }

        AsyncNetworkRequest networkRequest = new ApplicationApiRequest<>(
                new GetGiftCardProductRestfulApi(apiRequest), productListener, apiConfig);
        networkRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    /**
     * Second data request; its callback appends to products and then starts the gift card request.
     */
    private void fetchProducts() {
        final long serverTime = appPreferences.getServerTimeGiftCardAndProduct();

        GetGiftCardProductsRestfulApi.Request apiRequest =
                new GetGiftCardProductsRestfulApi.Request();
        apiRequest.setBuId(buId);
        apiRequest.setMsisdn(msisdn);
        if (0 != serverTime) {
            apiRequest.setChangedSince(serverTime);
        }

        AsyncNetworkRequest networkRequest = new ApplicationApiRequest<>(
                new GetGiftCardProductsRestfulApi(apiRequest), productsListener, apiConfig);
        networkRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    /**
     * Its callback appends to cards and then runs findMissingItemCodes, so both lists are filled
     * by then.
     */
    private void fetchGiftCards() {
        final long serverTime = appPreferences.getServerTimeGiftCardAndProduct();

        GetGiftCardsRestfulApi.Request apiRequest = new GetGiftCardsRestfulApi.Request();
        apiRequest.setBuId(buId);
        apiRequest.setMsisdn(msisdn);
        if (0 != serverTime) {
            apiRequest.setChangedSince(serverTime);
        }

        AsyncNetworkRequest networkRequest = new ApplicationApiRequest<>(
                new GetGiftCardsRestfulApi(apiRequest), cardsListener, apiConfig);
        networkRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    /**
     * Started only when the pending-cards request completes; its callback stores serverTime and
     * calls fetchProducts.
     */
    private void fetchServerTime() {
        AsyncNetworkRequest networkRequest = new ApplicationApiRequest<>(
                new GetServerTimeRestfulApi(), serverTimeListener, apiConfig);
        networkRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    /**
     * Uses the phone number both as msisdn and as identity, with approach "mobile"; unlike the
     * other requests, no active flag is set on this one.
     */
    private void fetchPendingGiftCards() {
        ReceivePendingGiftCardsRestfulApi.Request apiRequest = new ReceivePendingGiftCardsRestfulApi.Request();
        apiRequest.setBuId(buId);
        apiRequest.setMsisdn(msisdn);
        apiRequest.setApproach("mobile");
        apiRequest.setIdentity(msisdn);

        RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(
                new ReceivePendingGiftCardsRestfulApi(apiRequest), pendingCardsListener, apiConfig));
    }

    /**
     * Only the first call saves and starts the update services. The counter is never reset here,
     * so later calls in the same sync do nothing.
     */
    private void onUpdateFinished() {
        // Reached either directly from findMissingItemCodes or from onMissingItemFinished once all
        // per-item requests are done.
        finishedUpdateCount++;
        if (1 == finishedUpdateCount) {
            saveAndNotify();
            startUpdateServices();
        }
    }

    /**
     * Builds the set of known item codes from fetched products and stored non-account products,
     * then lists each card whose item code is not in that set. If any are missing, one product
     * request per entry is sent and the run continues in onMissingItemFinished; otherwise it goes
     * straight to reconciling and finishing. With no cards, the list stays empty and the run
     * finishes at once.
     */
    private void findMissingItemCodes() {
        // Used as a set: keys and values are the same code, so duplicate codes collapse into one
        // entry.
        Map<String, String> itemCodes = new HashMap<>();
        for (ProductModel product : products) {
            final String itemCode = product.getItemCode();
            if (null == itemCodes.get(itemCode)) {
                itemCodes.put(itemCode, itemCode);
            }
        }

        List<ProductModel> existingProducts = productRepository.findAllExceptAccount();
        for (ProductModel product : existingProducts) {
            final String itemCode = product.getItemCode();
            if (null == itemCodes.get(itemCode)) {
                itemCodes.put(itemCode, itemCode);
            }
        }

        Set<String> uniqueItemCodes = itemCodes.keySet();
        int numItemCodes = uniqueItemCodes.size();

        List<String> missingItemCodes = new ArrayList<>();
        for (CardModel card : cards) {
            String paymentItemCode = card.getItemCode();
            int counter = 0;
            // A card is marked missing only after it has been compared with all distinct codes,
            // e.g. with 3 codes, when the counter reaches 3. If there are no codes, the loop never
            // runs, so the card is marked missing here instead.
            if (0 == numItemCodes) {
                missingItemCodes.add(paymentItemCode);
            }
            for (String productItemCode : uniqueItemCodes) {
                if (productItemCode.equals(paymentItemCode)) {
                    // a product for the card is already included in existing products
                    break;
                } else if (++counter == numItemCodes) {
                    missingItemCodes.add(paymentItemCode);
                }
            }
        }

        // Set before any per-item request is sent, so their callbacks compare against the final
        // count.
        missingItemCount = missingItemCodes.size();
        if (0 < missingItemCount) {
            for (String missingItemCode : missingItemCodes) {
                fetchGiftCardProduct(missingItemCode);
            }
        } else {
            reconcileProducts();
            onUpdateFinished();
        }
    }

    /**
     * Reached only through ProductListener's onComplete; the finish step runs when this count
     * reaches missingItemCount, e.g. on the third of three completions.
     */
    private void onMissingItemFinished() {
        finishedMissingItemCount++;
        if (finishedMissingItemCount == missingItemCount) {
            reconcileProducts();
            onUpdateFinished();
        }
    }

    /**
     * The result becomes the active flag of each request in this run.
     */
    protected abstract boolean shouldRetry();

    @Override
    protected void startSync() {
        // Starts the chain; every later step is started from the previous request's callback.
        fetchPendingGiftCards();
    }

    @Override
    protected void readIntent(final Intent intent) {
    }

    @Override
    protected String getTag() {
        return logTag;
    }

    @Override
    protected void prepareState() {
        // Business unit and phone number are read once per run, and every request uses these
        // values.
        this.appPreferences = WoodoosApplication.getInstance().getPreferences();
        this.buId = this.appPreferences.getBuId();
        this.msisdn = this.appPreferences.getPhoneNumber();
        this.retryWhenConnectionFailed = shouldRetry();
        this.apiConfig = createApiConfig();
        // Resetting counters and lists keeps counts and data from an earlier run on this object
        // out of the current one.
        this.missingItemCount = 0;
        this.finishedUpdateCount = 0;
        this.finishedMissingItemCount = 0;

        this.cards.clear();
        this.products.clear();
    }

    /**
     * Called from saveAndNotify after saving and before the broadcast.
     */
    protected abstract void onSyncReady();

    /**
     * Called once per run in prepareState; the listener it returns is passed to every request.
     */
    protected abstract ApiErrorListener createApiConfig();


    private class ServerTimeListener implements ApiCallbacks.ApiCallback<GetServerTimeResponse> {

        @Override
        public void onComplete(GetServerTimeResponse entity) {
            // Kept for saving and for the update services; the changedSince of the following
            // requests still comes from preferences, not from this value.
            serverTime = entity.getCurrentTime();
            fetchProducts();
        }
    }

    private class CardListener implements ApiCallbacks
            .ApiCallback<GetGiftCardsResponse> {

        @Override
        public void onComplete(GetGiftCardsResponse entity) {
            // Cards are appended to what this run already holds, not replaced.
            for (GiftCard card : entity.getGiftCards()) {
                cards.add(new CardModel(card));
            }
            findMissingItemCodes();
        }
    }

    private class ProductsListener implements ApiCallbacks
            .ApiCallback<GetGiftCardProductsResponse> {

        @Override
        public void onComplete(GetGiftCardProductsResponse entity) {
            for (Product product : entity.getProducts()) {
                products.add(new ProductModel(product));
            }
            fetchGiftCards();
        }
    }

    private class ProductListener implements ApiCallbacks
            .ApiCallback<GetGiftCardProductResponse> {

        @Override
        public void onComplete(final GetGiftCardProductResponse entity) {
            // Per-item products get status "I" before joining the list, so reconcileProducts never
            // drops them.
            ProductModel product = new ProductModel(entity);
            product.setStatus("I");
            products.add(product);

            onMissingItemFinished();
        }
    }
}
