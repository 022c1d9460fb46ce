/*
 * Refreshes one gift card, its product and its transactions for the card number passed in the
 * intent. After the base service supplies the server time, the card request runs first. Its reply
 * keeps the card and starts both the product lookup and the transaction request; their two
 * completions are counted, and at two they trigger finishUpdate. finishUpdate writes everything in
 * one ObjectBox transaction and records separate product and transaction sync times under keys
 * built from the card number. It then broadcasts card, product and transaction reloads, first
 * syncing a parent card when there is one.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.GiftCardSyncTask;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardByCardNumberResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardByCardNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsByCardNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.model.Transaction;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetGiftCardProductResponse;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetGiftCardProductRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ServerTimeModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.commons.lang3.StringUtils;

/**
 * A service that gets gift card with product and transaction information from the API server using
 * the RESTful API.
 */
public class UpdateGiftCardByCardNumberIntentService extends ServerTimeService {
    private static final String TAG = UpdateGiftCardByCardNumberIntentService.class.getSimpleName();
    private static final String CLASS_NAME = UpdateGiftCardByCardNumberIntentService.class.getName();

    private String buId;
    private String msisdn;
    private String cardNumber;
    /**
     * Last stored sync time for the card-and-product key, or 0 when there is none. It is used as
     * changedSince for both the card request and the product request.
     */
    private long productChangedSince;
    /**
     * Last stored sync time for the transaction key, or 0 when there is none.
     */
    private long transactionChangedSince;
    private final CardResponseListener cardListener = new CardResponseListener();
    private final ProductResponseListener productListener = new ProductResponseListener();
    private final TransactionsResponseListener transactionListener = new TransactionsResponseListener();
    /**
     * Replaced by the card built from the card response before the product and transactions are
     * loaded.
     */
    private CardModel card = new CardModel();
    private ProductModel product;
    /**
     * Number of completed product and transaction steps in this run; finishUpdate fires when it
     * reaches 2.
     */
    private int finishedCount;
    private final BoxStore boxStore;
    private final CardDao cardStore;
    private final ProductDao productStore;
    private final TransactionRepository transactionStore;
    private final ServerTimeRepository serverTimeStore;
    /**
     * Transactions gathered from the response, written to the store only in finishUpdate.
     */
    private final List<TransactionModel> transactions;
    /**
     * Keys into ServerTimeRepository built from the card number, so each card keeps its own
     * product and transaction sync times.
     */
    private String productSyncKey;
    private String transactionSyncKey;

    public UpdateGiftCardByCardNumberIntentService() {
        super(CLASS_NAME);

        boxStore = WoodoosApplication.getInstance().getBoxStore();

        cardStore = new CardDao();
        productStore = new ProductDao();
        transactionStore = new TransactionRepository();

        serverTimeStore = new ServerTimeRepository();

        transactions = new ArrayList<TransactionModel>();
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        cardNumber = intent.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER");

        // The card number passes through AppCleaner's encrypt before it becomes part of the keys,
        // so the raw number is not used as a key.
        String cardNumberKey = AppCleaner.getInstance().encrypt(cardNumber);
        productSyncKey = "gift_card_and_product_" + cardNumberKey;
        ServerTimeModel serverTimeModel = serverTimeStore.findByServerTimeId(productSyncKey);
        // A missing row gives 0, which makes the card and product requests omit changedSince.
        productChangedSince = serverTimeModel != null ? serverTimeModel.getUpdatedServerTime() : 0;

        transactionSyncKey = "gift_card_transaction_" + cardNumberKey;
        serverTimeModel = serverTimeStore.findByServerTimeId(transactionSyncKey);
        transactionChangedSince = serverTimeModel != null ? serverTimeModel.getUpdatedServerTime() : 0;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void prepareState() {
        super.prepareState();
        buId = appPreferences.getBuId();
        msisdn = appPreferences.getPhoneNumber();
        // Resetting the counter and the list keeps a later intent handled by the same service
        // instance from inheriting counts or transactions from an earlier one.
        finishedCount = 0;
        transactions.clear();
    }

    @Override
    protected void startSync() {
        // Only the server time is fetched here; the card request waits for onServerTimeReady.
        fetchServerTime();
    }

    @Override
    protected void onServerTimeReady() {
        fetchCard();
    }

    protected void fetchCard() {
        GetGiftCardByCardNumberRestfulApi.Request request = new GetGiftCardByCardNumberRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        request.setCardNumber(cardNumber);
        if (productChangedSince != 0) {
            request.setChangedSince(productChangedSince);
        }
        RequestManager.getInstance().enqueue(
                new ApplicationApiRequest<>(
                        new GetGiftCardByCardNumberRestfulApi(request),
                        cardListener,
                        new ApiErrorHandler(UpdateGiftCardByCardNumberIntentService.this) {
                            // For a card whose stored product has redeem type 6, error code 24009
                            // is reported as a local UPDATE_FIXED_VALUE_CARD_FAILURE broadcast
                            // carrying the card number. Every other error goes to the default
                            // ApiErrorHandler handling.
                            @Override
                            public void onApiError(ApiException e) {
                                CardDao cardDao = new CardDao();
                                CardModel cardModel = cardDao.findByCardNumber(cardNumber);
                                ProductModel cardProduct = cardModel == null ? new ProductModel() : cardModel.getProduct();
                                // A card without a product counts as redeem type 0, so it never
                                // takes the special branch.
                                int productRedeemType = cardProduct == null ? 0 : cardProduct.getRedeemType();
                                if (productRedeemType == 6
                                        && e.getCode() == 24009) {
                                    Intent intent = new Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_FIXED_VALUE_CARD_FAILURE");
                                    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
                                    LocalBroadcastManager.getInstance(UpdateGiftCardByCardNumberIntentService.this).sendBroadcast(intent);
                                } else {
                                    super.onApiError(e);
                                }
                            }
                        }));
    }

    /**
     * Uses the product already stored for the card's item code when there is one and counts it as
     * done at once. Otherwise it requests the product from the server, and the product listener
     * does the counting.
     */
    private void loadProduct() {
        ProductModel storedProduct = null;
        String itemCode = card.getItemCode();
        if (itemCode != null) {
            ProductDao productDao = new ProductDao();
            storedProduct = productDao.findByItemCode(itemCode);
        }
        if (storedProduct != null) {
            product = storedProduct;
            updateProductImage();
            onDataUpdated();
        } else {
            GetGiftCardProductRestfulApi.Request request = new GetGiftCardProductRestfulApi.Request();
            request.setBuId(buId);
            request.setItemCode(card.getItemCode());
            if (productChangedSince != 0) {
                request.setChangedSince(productChangedSince);
            }
            RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(
                    new GetGiftCardProductRestfulApi(request),
                    productListener,
                    apiConfig));
        }
    }

    private void loadTransactions() {
        GetGiftCardTransactionsByCardNumberRestfulApi.Request request = new GetGiftCardTransactionsByCardNumberRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        request.setCardNumber(cardNumber);
        if (transactionChangedSince != 0) {
            request.setChangedSince(transactionChangedSince);
        }
        RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(
                new GetGiftCardTransactionsByCardNumberRestfulApi(request),
                transactionListener,
                apiConfig));
    }

    /**
     * Called once by the product path and once by the transaction path, in either order. With a
     * stored product, the first call happens synchronously inside the card callback. For example,
     * product from the store (count 1), then the transaction reply (count 2), runs finishUpdate.
     */
    private void onDataUpdated() {
        finishedCount++;
        // card product and transactions both loaded
        if (finishedCount == 2) {
            finishUpdate();
        }
    }

    /**
     * Compares the image URL already stored for the item code with the new product's URL, and
     * deletes the old cached image file when they differ. It must run before finishUpdate saves
     * the product, because after that the stored URL would already be the new one.
     */
    private void updateProductImage() {
        ProductModel oldProduct = productStore.findByItemCode(product.getItemCode());
        String oldImageURL = oldProduct == null ? "" : oldProduct.getImageUrl();
        if (StringUtils.isNotBlank(oldImageURL) && !oldImageURL.equals(product.getImageUrl())) {
            ResourceUtils.INSTANCE.deleteCachedResource(
                    getApplicationContext(),
                    "resource_image",
                    FileNameParser.INSTANCE.extractFileName(oldImageURL));
        }
    }

    /**
     * The product sync time is written in one transaction with the card and the product. The
     * transaction sync time moves forward only when at least one transaction arrived, so an empty
     * reply keeps the earlier changedSince.
     */
    protected void finishUpdate() {
        if (card != null && product != null) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    productStore.save(product);
                    cardStore.save(card);

                    ServerTimeModel serverTimeModel = new ServerTimeModel();
                    serverTimeModel.setServerTimeId(productSyncKey);
                    serverTimeModel.setUpdatedServerTime(serverTime);
                    serverTimeStore.upsert(serverTimeModel);

                    int transactionCount = transactions.size();
                    if (transactionCount > 0) {
                        for (TransactionModel transactionModel : transactions) {
                            transactionStore.upsert(transactionModel);
                        }

                        serverTimeModel = new ServerTimeModel();
                        serverTimeModel.setServerTimeId(transactionSyncKey);
                        serverTimeModel.setUpdatedServerTime(serverTime);
                        serverTimeStore.upsert(serverTimeModel);
                    }
                }
            });
        }
        // The refreshing flag is cleared whether or not anything was saved.
        appPreferences.setDataRefreshing(false);
        // With a parent card, the reload broadcasts wait until the GiftCardSyncTask for that
        // parent completes; without one, they go out at once. Both branches send the same two
        // broadcasts.
        if (card.getParentCard() != null && !card.getParentCard().isEmpty()) {
            (new GiftCardSyncTask(this, new String[]{card.getParentCard()}, false, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT");
                    BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
                    return Unit.INSTANCE;
                }
            })).fetchCards();
        } else {
            BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT");
            BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
        }
    }

    private class CardResponseListener implements ApiCallbacks.ApiCallback<GetGiftCardByCardNumberResponse> {
        @Override
        public void onComplete(GetGiftCardByCardNumberResponse response) {
            // The card is only kept in memory here; it is saved in finishUpdate together with the
            // product.
            card = new CardModel.CardModelFromResponse(response).value();
            loadProduct();
            loadTransactions();
        }
    }

    private class ProductResponseListener implements ApiCallbacks.ApiCallback<GetGiftCardProductResponse> {
        @Override
        public void onComplete(GetGiftCardProductResponse response) {
            // A product fetched from the server replaces any earlier value of the field before its
            // image is checked.
            product = new ProductModel(response);
            updateProductImage();
            onDataUpdated();
        }
    }

    private class TransactionsResponseListener implements ApiCallbacks.ApiCallback<GetGiftCardTransactionsResponse> {
        @Override
        public void onComplete(GetGiftCardTransactionsResponse response) {
            // Each transaction in the reply is added to the shared list before the step is
            // counted.
            for (Transaction transactionJSONObject : response.getTransactions()) {
                transactions.add(new TransactionModel(transactionJSONObject));
            }
            onDataUpdated();
        }
    }
}
