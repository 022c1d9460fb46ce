/*
 * Refreshes one gift card, identified by the card number restored from the job extras, together
 * with its product and transactions. startSync first requests pending gift cards; when that
 * exchange completes, it calls fetchServerTime. The overridden onServerTimeReady then requests the
 * card. The card callback records the card, resolves its product from the local DAO or the server,
 * and requests its transactions. Each of those two branches calls onDataFetched, and the second
 * one triggers finishUpdate. finishUpdate saves the product, card, transactions and sync times in
 * one transaction, clears the refreshing flag, and broadcasts reloads, syncing the parent card
 * first when there is one.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.PersistableBundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.GiftCardSyncTask;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardByCardNumberResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardByCardNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsByCardNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.PendingCardsSync;
import com.jaltavo.gc.affinity.mgc.android.api.customer.ReceivePendingGiftCardsRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.model.ReceivedPendingGiftCard;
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

public class UpdateGiftCardByCardNumberJobService extends ServerTimeSyncJob {
    private static final String TAG = UpdateGiftCardByCardNumberJobService.class.getSimpleName();
    /**
     * Received pending cards are ignored one by one. Only the completion matters, because it
     * continues the chain, so the card refresh starts after the pending-cards request has
     * finished.
     */
    private final PendingCardsSync pendingCardsSync = new PendingCardsSync(new PendingCardsSync.PendingCardsCallback() {
        @Override
        public void onCardReceived(ReceivedPendingGiftCard pendingGiftCard) {

        }

        @Override
        public void onComplete() {
            fetchServerTime();
        }
    });
    private final CardCallback cardCallback = new CardCallback();
    private final ProductCallback productCallback = new ProductCallback();
    private final TransactionsCallback transactionsCallback = new TransactionsCallback();
    private final BoxStore boxStore = WoodoosApplication.getInstance().getBoxStore();
    private final CardDao cardDao = new CardDao();
    private final ProductDao productDao = new ProductDao();
    private final TransactionRepository transactionRepository = new TransactionRepository();
    private final ServerTimeRepository serverTimeRepository = new ServerTimeRepository();
    /**
     * Collects transactions from TransactionsCallback. prepareSession empties it so each session
     * starts fresh.
     */
    private final List<TransactionModel> transactions = new ArrayList<>();
    private String cardNumber;
    private String buId, msisdn;
    /**
     * Zero means no sync record exists for this card, and the matching request omits changedSince.
     */
    private long productServerTime, transactionServerTime;
    private CardModel card;
    private ProductModel product;
    /**
     * Built in prepareSession from the encrypted card number, so each card has its own pair of
     * server-time records.
     */
    private String cardAndProductSyncKey, transactionSyncKey;
    /**
     * Counts finished product and transaction fetches. It is reset to zero in prepareSession.
     */
    private int updatedDataFinishedCount;

    private void fetchTransactions() {
        GetGiftCardTransactionsByCardNumberRestfulApi.Request request = new GetGiftCardTransactionsByCardNumberRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        request.setCardNumber(cardNumber);
        // Only transactions changed after the stored transaction sync time are requested when one
        // exists.
        if (transactionServerTime != 0) {
            request.setChangedSince(transactionServerTime);
        }
        RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(new GetGiftCardTransactionsByCardNumberRestfulApi(request), transactionsCallback, apiContext));
    }

    private void fetchPendingCards() {
        ReceivePendingGiftCardsRestfulApi.Request request = new ReceivePendingGiftCardsRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        // Pending cards are looked up by the user's phone number, which serves as both msisdn and
        // identity.
        request.setApproach("mobile");
        request.setIdentity(msisdn);
        RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(new ReceivePendingGiftCardsRestfulApi(request), pendingCardsSync, apiContext));
    }

    // The product and the transactions are fetched in parallel; saving starts once both have arrived
    private void onDataFetched() {
        // Example: a product found locally raises the count to 1, and the transactions response
        // raises it to 2, which runs finishUpdate exactly once.
        ++updatedDataFinishedCount;
        if (updatedDataFinishedCount == 2) {
            finishUpdate();
        }
    }

    private void loadProductImage() {
        // Compares the image URL of the stored product with the new product's URL. When the stored
        // one is non-blank and differs, the old cached image file is deleted.
        ProductModel existProductModel = productDao.findByItemCode(product.getItemCode());
        // With no stored product the URL stays empty, so no cached file is deleted.
        String originalImgUrl = "";
        if (existProductModel != null) {
            originalImgUrl = existProductModel.getImageUrl();
        }
        String currentImgUrl = product.getImageUrl();
        if (StringUtils.isNotBlank(originalImgUrl) && !originalImgUrl.equals(currentImgUrl)) {
            ResourceUtils.INSTANCE.deleteCachedResource(getApplicationContext(), "resource_image", FileNameParser.INSTANCE.extractFileName(originalImgUrl));
        }
    }

    private void loadProduct() {
        String itemCode = card.getItemCode();
        // A null item code skips the local lookup and falls through to the server request.
        ProductModel productModel = itemCode == null ? null : new ProductDao().findByItemCode(itemCode);
        // A locally stored product is used as it is, with no product request, and counts as one
        // finished fetch straight away.
        if (productModel != null) {
            product = productModel;
            loadProductImage();
            onDataFetched();
        } else {
            GetGiftCardProductRestfulApi.Request request = new GetGiftCardProductRestfulApi.Request();
            request.setBuId(buId);
            request.setItemCode(card.getItemCode());
            // The product request uses the card-and-product sync time as its changedSince filter.
            if (productServerTime != 0) {
                request.setChangedSince(productServerTime);
            }
            RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(new GetGiftCardProductRestfulApi(request), productCallback, apiContext));
        }
    }

    @SuppressLint("NewApi")
    protected void finishUpdate() {
        // Nothing is saved unless both card and product are set. The job is still finished below
        // either way.
        if (card != null && product != null) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    productDao.save(product);
                    cardDao.save(card);
                    ServerTimeModel serverTimeModel = new ServerTimeModel();
                    // The card-and-product sync time advances to the serverTime from the base
                    // class.
                    serverTimeModel.setServerTimeId(cardAndProductSyncKey);
                    serverTimeModel.setUpdatedServerTime(serverTime);
                    serverTimeRepository.upsert(serverTimeModel);
                    int transactionCount = transactions.size();
                    // The transaction sync time only advances when at least one transaction
                    // arrived.
                    if (transactionCount > 0) {
                        for (TransactionModel transactionModel : transactions) {
                            transactionRepository.upsert(transactionModel);
                        }
                        serverTimeModel = new ServerTimeModel();
                        serverTimeModel.setServerTimeId(transactionSyncKey);
                        serverTimeModel.setUpdatedServerTime(serverTime);
                        serverTimeRepository.upsert(serverTimeModel);
                    }

                    userSession.setDataRefreshing(false);

                    // With a parent card, a GiftCardSyncTask fetches that parent card, and the
                    // reload broadcasts are sent from its completion callback. Without one, they
                    // are sent at once.
                    if (card.getParentCard() != null && !card.getParentCard().isEmpty()) {
                        GiftCardSyncTask sync = new GiftCardSyncTask(UpdateGiftCardByCardNumberJobService.this, new String[]{card.getParentCard()}, false, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT",
                                        "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
                                return Unit.INSTANCE;
                            }
                        });
                        sync.fetchCards();
                    } else {
                        // Send broadcast to notify reload card if parent card is empty
                        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT",
                                "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
                    }
                }
            });
        }
        // The job is reported finished right after the transaction, without waiting for any
        // parent-card sync started inside it.
        jobFinished(jobParameters, false);
    }

    @Override
    protected void startSync() {
        // The chain starts with the pending-cards request. The server time and the card follow
        // from its completion callback.
        fetchPendingCards();
    }

    @SuppressLint("NewApi")
    @Override
    protected void restoreState(PersistableBundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // prepareSession encrypts cardNumber to build the sync keys, so the card number has to be
        // restored first.
        cardNumber = savedInstanceState.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER");
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void prepareSession() {
        super.prepareSession();
        buId = userSession.getBuId();
        msisdn = userSession.getPhoneNumber();
        updatedDataFinishedCount = 0;
        transactions.clear();

        // The card number is encrypted before use, so the stored sync keys contain the encrypted
        // form rather than the plain number.
        String key = AppCleaner.getInstance().encrypt(cardNumber);

        cardAndProductSyncKey = "gift_card_and_product_" + key;
        ServerTimeModel serverTime = serverTimeRepository.findByServerTimeId(cardAndProductSyncKey);
        // With no stored record the time is 0, and both the card and product requests fetch
        // without a changedSince filter.
        productServerTime = serverTime != null ? serverTime.getUpdatedServerTime() : 0;

        transactionSyncKey = "gift_card_transaction_" + key;
        serverTime = serverTimeRepository.findByServerTimeId(transactionSyncKey);
        transactionServerTime = serverTime != null ? serverTime.getUpdatedServerTime() : 0;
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
        // The card request shares the card-and-product sync time with the product request.
        if (productServerTime != 0) {
            request.setChangedSince(productServerTime);
        }
        RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(new GetGiftCardByCardNumberRestfulApi(request), cardCallback,
                new ApiErrorHandler(this) {
                    @Override
                    public void onApiError(ApiException apiException) {
                        // Error 24009 on a card whose product has redeem type 6 is reported by a dedicated broadcast
                        CardModel savedCard = new CardDao().findByCardNumber(cardNumber);
                        // If the card is not stored, a new ProductModel supplies the redeem type.
                        // If the stored card has no product, the redeem type is taken as 0.
                        ProductModel product = null == savedCard ? new ProductModel() : savedCard.getProduct();
                        int bizTypeCode = null == product ? 0 : product.getRedeemType();
                        if (bizTypeCode == 6 && 24009 == apiException.getCode()) {
                            Intent intent = new Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_FIXED_VALUE_CARD_FAILURE");
                            intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
                            LocalBroadcastManager.getInstance(UpdateGiftCardByCardNumberJobService.this).sendBroadcast(intent);
                        } else {
                            super.onApiError(apiException);
                        }
                    }
                }));
    }

    private class CardCallback implements ApiCallbacks.ApiCallback<GetGiftCardByCardNumberResponse> {
        @Override
        public void onComplete(GetGiftCardByCardNumberResponse cardResponse) {
            // The card from the latest response replaces any card held from before.
            CardModel cardModel = new CardModel.CardModelFromResponse(cardResponse).value();
            card = cardModel;
            // loadProduct may count a fetch at once or enqueue a product request. The transaction
            // request is enqueued in both cases.
            loadProduct();
            fetchTransactions();
        }
    }

    private class ProductCallback implements ApiCallbacks.ApiCallback<GetGiftCardProductResponse> {
        @Override
        public void onComplete(GetGiftCardProductResponse productResponse) {
            // The product from the response replaces the one held and counts as one finished
            // fetch.
            product = new ProductModel(productResponse);
            loadProductImage();
            onDataFetched();
        }
    }

    private class TransactionsCallback implements ApiCallbacks.ApiCallback<GetGiftCardTransactionsResponse> {
        @Override
        public void onComplete(GetGiftCardTransactionsResponse transactionsResponse) {
            // The returned transactions are appended. onDataFetched is called even when the list
            // is empty, so an empty response still counts as finished.
            for (Transaction transaction : transactionsResponse.getTransactions()) {
                transactions.add(new TransactionModel(transaction));
            }
            onDataFetched();
        }
    }
}
