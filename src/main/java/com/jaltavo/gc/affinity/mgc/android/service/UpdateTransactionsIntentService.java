/*
 * Syncs the transactions of all the customer's gift cards into the local store. Once the server
 * time is ready, the onServerTimeReady hook requests transactions changed since the stored
 * transaction sync time, or all of them on the first run. The callback replaces the in-memory list
 * with the response. finishTransactions then saves that list in one transaction, advances the
 * stored sync time to the inherited serverTime, calls markSyncFinished and broadcasts a
 * transaction reload.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.content.Context;
import android.content.Intent;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.model.Transaction;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.network.AsyncNetworkRequest;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class UpdateTransactionsIntentService extends ServerTimeService {
    private final static String simpleName = UpdateTransactionsIntentService.class.getSimpleName();

    private final static String className = UpdateTransactionsIntentService.class.getName();

    private final TransactionsCallback transactionsCallback;

    private final BoxStore boxStore;
    private final TransactionRepository transactionStore;

    /**
     * Holds only the latest response; the callback clears it before filling it, so earlier results
     * are not saved twice.
     */
    private final List<TransactionModel> transactions;

    public UpdateTransactionsIntentService() {
        super(className);

        boxStore = WoodoosApplication.getInstance().getBoxStore();
        transactionStore = new TransactionRepository();

        transactionsCallback = new TransactionsCallback();

        transactions = new ArrayList<>();
    }

    /**
     * Builds the start intent through ServerTimeService with the server time and the
     * retry-on-connection-failure flag.
     */
    public static Intent createIntent(Context context, long serverTime, boolean retryWhenConnectionFailed) {
        return ServerTimeService.createIntent(context, UpdateTransactionsIntentService.class, serverTime, retryWhenConnectionFailed);
    }

    @Override
    protected void startSync() {
        super.startSync();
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
        // This global preference time is separate from the per-card server-time rows read by the
        // by-card service. Example: 0 sends no changedSince, so every transaction is fetched.
        long serverTime = appPreferences.getServerTimeTransaction();

        GetGiftCardTransactionsRestfulApi.Request request =
                new GetGiftCardTransactionsRestfulApi.Request();
        request.setBuId(appPreferences.getBuId());
        request.setMsisdn(appPreferences.getPhoneNumber());
        // Check first time call
        if (serverTime != 0) {
            request.setChangedSince(serverTime);
        }

        AsyncNetworkRequest networkRequest =
                new ApplicationApiRequest<>(new GetGiftCardTransactionsRestfulApi(request),
                        transactionsCallback, apiConfig);
        // The request is marked active according to the inherited retry flag, as in the message
        // sync.
        networkRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    protected void finishTransactions() {
        final int transactionCount = transactions.size();

        // An empty response skips the write, but the sync time is still advanced and the broadcast
        // still sent.
        if (transactionCount > 0) {
            this.boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    // Save the transactions data
                    for (TransactionModel transaction : transactions) {
                        transactionStore.upsert(transaction);
                    }
                }
            });
        }

        // Update server time
        appPreferences.setServerTimeTransaction(serverTime);

        // Update data status
        markSyncFinished();

        // The loader reloads only after the sync time is advanced and markSyncFinished has run.
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
    }

    private class TransactionsCallback implements ApiCallbacks.ApiCallback<GetGiftCardTransactionsResponse> {
        @Override
        public void onComplete(GetGiftCardTransactionsResponse response) {
            transactions.clear();
            List<Transaction> items = response.getTransactions();
            for (Transaction item : items) {
                transactions.add(new TransactionModel(item));
            }
            finishTransactions();
        }
    }
}
