/*
 * Syncs the transactions of a single card whose number arrives in the job extras. prepareSession
 * builds the per-card key from "gift_card_transaction_" and the card number passed through
 * AppCleaner's encrypt, then loads the last time stored under it, which limits the request.
 * TransactionsCallback replaces the transaction list. onTransactionsFetched upserts that list with
 * an updated time for the key in one ObjectBox transaction, broadcasts a transaction reload and
 * finishes the job.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;
import android.os.PersistableBundle;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsByCardNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.model.Transaction;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ServerTimeModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class UpdateTransactionByCardNumberJobService extends ServerTimeSyncJob {
    private static final String TAG = UpdateTransactionByCardNumberJobService.class.getSimpleName();

    private final BoxStore boxStore = WoodoosApplication.getInstance().getBoxStore();

    private final TransactionRepository transactionRepository = new TransactionRepository();
    private final ServerTimeRepository serverTimeRepository = new ServerTimeRepository();

    private final TransactionsCallback transactionsCallback = new TransactionsCallback();

    private final List<TransactionModel> transactions = new ArrayList<>();

    /**
     * Last stored time for this card's key, or 0 when none was stored.
     */
    private long lastServerTime;
    private String cardNumber;
    /**
     * Same key form that UpdateGiftCardForPurchaseNewCardJobService writes for new cards, so both
     * jobs share one stored time per card.
     */
    private String serverTimeKey;

    @Override
    protected void startSync() {
        super.startSync();
    }

    @Override
    @SuppressLint("NewApi")
    protected void restoreState(PersistableBundle extras) {
        super.restoreState(extras);
        // Kept in a field because both the key in prepareSession and the request read it.
        cardNumber = extras.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER");
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void prepareSession() {
        super.prepareSession();
        String descriptor = AppCleaner.getInstance().encrypt(cardNumber);
       
        serverTimeKey = "gift_card_transaction_" + descriptor;
       
        ServerTimeModel serverTimeModel = serverTimeRepository.findByServerTimeId(serverTimeKey);
        // With no stored record the time is 0, which leaves changedSince unset so the request is
        // not limited by time.
        lastServerTime = serverTimeModel == null ? 0 : serverTimeModel.getUpdatedServerTime();
    }

    @Override
    protected void onServerTimeReady() {
        fetchTransactionsByCardNumber();
    }

    protected void fetchTransactionsByCardNumber() {
        GetGiftCardTransactionsByCardNumberRestfulApi.Request request = new GetGiftCardTransactionsByCardNumberRestfulApi.Request();
        request.setBuId(userSession.getBuId());
        request.setMsisdn(userSession.getPhoneNumber());
        request.setCardNumber(cardNumber);
        if(lastServerTime != 0) {
            request.setChangedSince(lastServerTime);
        }
        RequestManager.getInstance().enqueue(new ApplicationApiRequest<>(
                new GetGiftCardTransactionsByCardNumberRestfulApi(request), transactionsCallback, new ApiErrorHandler(getApplicationContext())));
    }

    @SuppressLint("NewApi")
    protected void onTransactionsFetched() {
        final int transactionCount = transactions.size();
       

        // The per-card time moves forward only when at least one transaction came back; an empty
        // response leaves it, so the next run asks from the same time.
        if(transactionCount > 0) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    for(TransactionModel t : transactions) {
                        transactionRepository.upsert(t);
                    }

                    // Written in the same transaction as the transactions, so the time and the
                    // data it covers are committed together.
                    ServerTimeModel serverTimeModel = new ServerTimeModel();
                    serverTimeModel.setServerTimeId(serverTimeKey);
                    serverTimeModel.setUpdatedServerTime(serverTime);
                    serverTimeRepository.upsert(serverTimeModel);
                }
            });
        }

        // Unlike the session-wide jobs, no session time or pending flag is touched; the broadcast
        // and jobFinished run whether or not anything was saved.
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
        jobFinished(jobParameters, false);
    }

    private class TransactionsCallback implements ApiCallbacks.ApiCallback<GetGiftCardTransactionsResponse> {
        @Override
        public void onComplete(GetGiftCardTransactionsResponse response) {
            // Cleared per response so only its transactions are saved.
            transactions.clear();
            for(Transaction transaction : response.getTransactions()) {
                transactions.add(new TransactionModel(transaction));
            }
            onTransactionsFetched();
        }
    }
}
