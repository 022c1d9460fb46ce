/*
 * Syncs the user's gift cards and, for cards not yet stored locally, their products and
 * transactions. From onServerTimeReady it requests cards changed since the stored gift-card time.
 * GiftCardsCallback collects them, and processFetchedCards saves the known ones and starts a
 * product lookup for each new card. That lookup is served from the local store or by
 * ProductCallback, and either way it then requests the card's transactions. TransactionsCallback
 * gathers transactions into a shared list, and onDataUpdated counts the responses against
 * newCardCount. When they match, onSyncComplete writes everything in one ObjectBox transaction,
 * updates the session, broadcasts reloads and finishes the job.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsByCardNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardsRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.model.GiftCard;
import com.jaltavo.gc.affinity.mgc.android.api.model.Transaction;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetGiftCardProductResponse;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetGiftCardProductRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ServerTimeModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class UpdateGiftCardForPurchaseNewCardJobService extends ServerTimeSyncJob {
    private static final String TAG = UpdateGiftCardForPurchaseNewCardJobService.class.getSimpleName();

    private String buId;
    private String msisdn;
    /**
     * Last product assigned, from either the local lookup or ProductCallback; every assigned
     * product also goes into products, which is what onSyncComplete saves.
     */
    private ProductModel product;
    private final List<ProductModel> products = new ArrayList<>();
    /**
     * Set in processFetchedCards; onDataUpdated compares the finished count with it to decide when
     * to complete.
     */
    private int newCardCount;
    private int updatedDataFinishedCount;

    private final GiftCardsCallback giftCardsCallback = new GiftCardsCallback();
    /**
     * One instance serves every transactions request, so responses from all new cards add to the
     * same list.
     */
    private final TransactionsCallback transactionsCallback = new TransactionsCallback();

    private final BoxStore boxStore = WoodoosApplication.getInstance().getBoxStore();

    private final CardDao cardDao = new CardDao();
    private final ProductDao productDao = new ProductDao();
    private final TransactionRepository transactionRepository = new TransactionRepository();
    private final ServerTimeRepository serverTimeRepository = new ServerTimeRepository();

    private final List<CardModel> newCards = new ArrayList<>();
    private final List<CardModel> cards = new ArrayList<>();
    private final List<TransactionModel> transactions = new ArrayList<>();

    @Override
    protected void startSync() {
        // Calls fetchServerTime directly instead of super.startSync, as the other jobs do.
        fetchServerTime();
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
        // Resetting here keeps counts and entries from an earlier run on this instance out of the
        // new sync.
        updatedDataFinishedCount = 0;
        newCards.clear();
        cards.clear();
        transactions.clear();
        products.clear();
    }

    @Override
    protected void onServerTimeReady() {
        fetchGiftCards();
    }

    protected void fetchGiftCards() {
        long serverTime = userSession.getServerTimeGiftCardAndProduct();
       
        GetGiftCardsRestfulApi.Request request = new GetGiftCardsRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        // A stored time of 0 leaves changedSince unset; any other value is sent as changedSince.
        if(serverTime != 0) {
            request.setChangedSince(serverTime);
        }
        RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(new GetGiftCardsRestfulApi(request), giftCardsCallback, apiContext));
    }

    private class GiftCardsCallback implements ApiCallbacks.ApiCallback<GetGiftCardsResponse> {
        @Override
        public void onComplete(GetGiftCardsResponse response) {
            for(GiftCard giftCard : response.getGiftCards()) {
                cards.add(new CardModel(giftCard));
            }
            processFetchedCards();
        }
    }

    private class ProductCallback implements ApiCallbacks.ApiCallback<GetGiftCardProductResponse> {
        private String cardNumber;

        /**
         * deckNumber is the card number whose transactions are requested once the product arrives.
         */
        ProductCallback(String deckNumber) {
            this.cardNumber = deckNumber;
        }

        @Override
        public void onComplete(GetGiftCardProductResponse response) {
            // Does the same as the local-lookup branch of fetchGiftCardProduct: set the shared
            // product, add it to products, then request the card's transactions.
            product = new ProductModel(response);
            products.add(product);
            fetchTransactionsByCardNumber(cardNumber);
        }
    }

    private class TransactionsCallback implements ApiCallbacks.ApiCallback<GetGiftCardTransactionsResponse> {
        @Override
        public void onComplete(GetGiftCardTransactionsResponse response) {
            for(Transaction transaction : response.getTransactions()) {
                transactions.add(new TransactionModel(transaction));
            }
            // Each response counts once, whichever new card it belongs to.
            onDataUpdated();
        }
    }

    private void processFetchedCards() {
        // Cards not yet stored locally are new and need their product and transactions loaded
        for(final CardModel card : cards) {
        	String cardNumber = card.getCardNumber();
            CardModel existCard = cardDao.findByCardNumber(cardNumber);
            if(existCard == null) {
                newCards.add(card);
            }
        }

        // Example: 3 fetched cards with 1 already stored give newCardCount 2, so completion waits
        // for the second transactions response.
        newCardCount = newCards.size();

        List<CardModel> updatedCards = new ArrayList<>();
        updatedCards.addAll(cards);
        // newCards holds the same objects taken from cards, so removeAll leaves exactly the
        // already-stored cards.
        updatedCards.removeAll(newCards);

        for(CardModel card : updatedCards) {
            // Known cards are saved now, outside the final transaction; onSyncComplete saves every
            // card again.
            cardDao.save(card);
        }

        // With no new cards, no request is sent and onDataUpdated is never reached, so
        // onSyncComplete is called from here.
        for(CardModel newCard : newCards) {
            fetchGiftCardProduct(newCard.getItemCode(), newCard.getCardNumber());
        }
        if(newCardCount == 0) {
            onSyncComplete();
        }
    }

    private void fetchGiftCardProduct(final String itemCode, final String deckNumber) {
        // A null item code skips the local lookup and goes straight to the server request, which
        // then carries a null item code.
        ProductModel productModel = itemCode == null ? null : new ProductDao().findByItemCode(itemCode);

        if(productModel != null) {
            // Every product assigned is collected so that all of them are saved in onSyncComplete.
            product = productModel;
            products.add(product);
            // Both branches end in one transactions request per new card, which is what lets
            // onDataUpdated compare its count with newCardCount.
            fetchTransactionsByCardNumber(deckNumber);
        } else {
            GetGiftCardProductRestfulApi.Request request = new GetGiftCardProductRestfulApi.Request();
            request.setBuId(buId);
            request.setItemCode(itemCode);
            RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(
                    new GetGiftCardProductRestfulApi(request), new ProductCallback(deckNumber), apiContext));
        }
    }

    private void fetchTransactionsByCardNumber(String cardNumber) {
        GetGiftCardTransactionsByCardNumberRestfulApi.Request request = new GetGiftCardTransactionsByCardNumberRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        request.setCardNumber(cardNumber);
        RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(
                new GetGiftCardTransactionsByCardNumberRestfulApi(request), transactionsCallback, apiContext));
    }

    private void onDataUpdated() {
        // Finish once every new card has had its transactions loaded
        updatedDataFinishedCount++;
        // Equality rather than >= means completion fires on the response that brings the count to
        // newCardCount.
        if(updatedDataFinishedCount == newCardCount) {
            onSyncComplete();
        }
    }

    @SuppressLint("NewApi")
    protected void onSyncComplete() {
        // Counts are taken before the transaction and only decide whether each loop runs.
        final int cardCount = cards.size();
        final int transactionCount = transactions.size();
      
        boxStore.runInTx(new Runnable() {
            @Override
            public void run() {
                // All writes below run inside one runInTx call, so ObjectBox commits products,
                // cards, server-time entries and transactions together or not at all.
                for(ProductModel newProduct : products) {
                    productDao.save(newProduct);
                }

                if(cardCount > 0) {
                    for(CardModel card : cards) {
                        String cardNumber = card.getCardNumber();
                        // For a stored card the existing record is saved as found; only a card
                        // missing from the store is copied from the fetched data into a new
                        // CardModel.
                        CardModel cardModel = cardDao.findByCardNumber(cardNumber);
                        if(cardModel == null) {
                            cardModel = new CardModel();
                            cardModel.copyFrom(card);
                        }
                        cardDao.save(cardModel);

                        // Both per-card keys share the card number passed through AppCleaner's
                        // encrypt and the current serverTime. The transaction key has the same
                        // form that UpdateTransactionByCardNumberJobService reads, so a later
                        // single-card sync starts from this time.
                        String descriptor = AppCleaner.getInstance().encrypt(cardNumber);
                        ServerTimeModel serverTimeModel = new ServerTimeModel();
                        serverTimeModel.setServerTimeId("gift_card_and_product_" + descriptor);
                        serverTimeModel.setUpdatedServerTime(serverTime);
                        serverTimeRepository.upsert(serverTimeModel);

                        ServerTimeModel transactionsServerTimeModel = new ServerTimeModel();
                        transactionsServerTimeModel.setServerTimeId("gift_card_transaction_" + descriptor);
                        transactionsServerTimeModel.setUpdatedServerTime(serverTime);
                        serverTimeRepository.upsert(transactionsServerTimeModel);
                    }
                }

                if(transactionCount > 0) {
                    for(TransactionModel transactionModel : transactions) {
                        transactionRepository.upsert(transactionModel);
                    }
                }
            }
        });

        // Session time and refresh flag change only after the transaction has returned.
        userSession.setServerTimeGiftCardAndProduct(serverTime);
        userSession.setDataRefreshing(false);

        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT");
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");

        // false asks the scheduler not to reschedule the job.
        jobFinished(jobParameters, false);
    }
}
