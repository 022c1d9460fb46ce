/*
 * Syncs the transactions of one gift card named in the start intent. readIntent derives a per-card
 * server-time key from the encrypted card number and loads the last sync time stored under it. The
 * fetch then asks only for changes since that time, or for the whole history when none is stored.
 * The callback replaces the in-memory list, and saveTransactions writes the transactions and the
 * card's new sync time together in one transaction before broadcasting a transaction reload.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.content.Intent;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsByCardNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.model.Transaction;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ServerTimeModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class UpdateTransactionByCardNumberIntentService extends ServerTimeService {
    private final static String simpleName = UpdateTransactionByCardNumberIntentService.class
            .getSimpleName();

    private final static String className = UpdateTransactionByCardNumberIntentService.class
            .getName();

    private final TransactionsByCardCallback callback;

    private final BoxStore boxStore;
    private final TransactionRepository transactionStore;
    private final ServerTimeRepository serverTimeStore;

    /**
     * Holds only the latest response; the callback clears it before adding.
     */
    private final List<TransactionModel> transactions;

    /**
     * These three are set in readIntent and read later by the fetch and the save;
     * transactionServerTime is 0 when no time is stored under the key.
     */
    private String cardNumber;
    private String serverTimeKey;
    private long transactionServerTime;

    public UpdateTransactionByCardNumberIntentService() {
        super(className);

        boxStore = WoodoosApplication.getInstance().getBoxStore();
        transactionStore = new TransactionRepository();
        serverTimeStore = new ServerTimeRepository();

        callback = new TransactionsByCardCallback();

        transactions = new ArrayList<>();
    }

    @Override
    protected void startSync() {
        super.startSync();
    }

    /**
     * Builds the per-card server-time key before the fetch. It must match the
     * "gift_card_transaction_" key written by UpdateGiftCardForPurchaseNewCardIntentService, or
     * every fetch becomes a full one. AbstractSyncIntentService calls prepareState before
     * readIntent, so the key is built here, once cardNumber is read.
     */
    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);

        cardNumber = intent
                .getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER");

        String encryptedCardNumber = AppCleaner.getInstance().encrypt(cardNumber);
        serverTimeKey = "gift_card_transaction_" + encryptedCardNumber;

        ServerTimeModel serverTimeData = serverTimeStore.findByServerTimeId(serverTimeKey);
        // Example: with no row stored under the key the time is 0, so fetchTransactions sends no
        // changedSince and gets the full history; a stored time makes the request incremental.
        transactionServerTime = (serverTimeData == null) ? 0 : serverTimeData.getUpdatedServerTime();
    }

    @Override
    protected String getTag() {
        return simpleName;
    }

    @Override
    protected void onServerTimeReady() {
        fetchTransactions();
    }

    protected void fetchTransactions() {
        GetGiftCardTransactionsByCardNumberRestfulApi.Request request =
                new GetGiftCardTransactionsByCardNumberRestfulApi.Request();
        request.setBuId(appPreferences.getBuId());
        request.setMsisdn(appPreferences.getPhoneNumber());
        request.setCardNumber(cardNumber);
        // Check first time call
        if (transactionServerTime != 0) {
            request.setChangedSince(transactionServerTime);
        }

        // Errors go to an ApiErrorHandler built on the application context rather than to the
        // inherited apiConfig the sibling services pass.
        ApplicationApiRequest<GetGiftCardTransactionsResponse> networkRequest =
                new ApplicationApiRequest<>(new GetGiftCardTransactionsByCardNumberRestfulApi(
                        request), callback, new ApiErrorHandler(getApplicationContext()));
        RequestManager.getInstance().enqueue(networkRequest);
    }

    protected void saveTransactions() {
        final int transactionCount = transactions.size();

        // The card's sync time is advanced only when at least one transaction came back, and in
        // the same transaction as the data. Example: an empty response stores nothing and leaves
        // the key's time unchanged, so the next fetch sends the same changedSince.
        if (transactionCount > 0) {
            this.boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    // Save the transactions data
                    for (TransactionModel transaction : transactions) {
                        transactionStore.upsert(transaction);
                    }

                    ServerTimeModel serverTimeData = new ServerTimeModel();
                    serverTimeData.setServerTimeId(serverTimeKey);
                    serverTimeData.setUpdatedServerTime(serverTime);
                    serverTimeStore.upsert(serverTimeData);
                }
            });
        }

        // The reload broadcast is sent whether or not anything was saved.
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
    }

    /**
     * Converts each returned transaction to a TransactionModel before saving.
     */
    private class TransactionsByCardCallback implements ApiCallbacks.ApiCallback<GetGiftCardTransactionsResponse> {
        @Override
        public void onComplete(GetGiftCardTransactionsResponse response) {
            transactions.clear();
            List<Transaction> items = response.getTransactions();
            for (Transaction item : items) {
                transactions.add(new TransactionModel(item));
            }
            saveTransactions();
        }
    }
}
