/*
 * Syncs all of the user's gift-card transactions through a direct OkHttp call on a new thread,
 * instead of RequestManager. The thread builds the transactions URL from the gateway base URL,
 * buId and phone number and adds the stored transaction time as changedSince. It signs the request
 * with SignedRequest and parses the JSON body with Gson. onTransactionsFetched upserts the
 * converted list in one ObjectBox transaction, stores the new transaction time, clears the pending
 * flag, broadcasts a reload and finishes the job. Any exception in the thread instead finishes the
 * job asking for a reschedule.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.jaltavo.gc.affinity.mgc.android.api.SignedRequest;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.model.Transaction;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import common.value.source.ConstantValueProvider;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class UpdateTransactionsJobService extends ServerTimeSyncJob {
    private static final String TAG = UpdateTransactionsJobService.class.getSimpleName();

    private final BoxStore boxStore = WoodoosApplication.getInstance().getBoxStore();

    private final TransactionRepository transactionRepository = new TransactionRepository();

    private final List<TransactionModel> transactions = new ArrayList<>();

    @Override
    protected void startSync() {
        super.startSync();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onServerTimeReady() {
        fetchTransactions();
    }

    protected void fetchTransactions() {
    	long serverTime = userSession.getServerTimeTransaction();

        GetGiftCardTransactionsRestfulApi.Request request = new GetGiftCardTransactionsRestfulApi.Request();
        request.setBuId(userSession.getBuId());
        request.setMsisdn(userSession.getPhoneNumber());
        if(serverTime != 0) {
            request.setChangedSince(serverTime);
        }
        // execute blocks, so the call runs on its own thread; onTransactionsFetched and
        // jobFinished therefore also run on this thread.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        WoodoosApplication app = (WoodoosApplication) getApplicationContext();
                        String baseUrl = app.getAppConfig().getGatewayUrl();
                        String buId = app.getPreferences().getBuId();
                        String msisdn = app.getPreferences().getPhoneNumber();
                        OkHttpClient client = new OkHttpClient();

                        Request.Builder builder = new Request.Builder();
                        // The path has the form base/buId/customers/phone/transactions, with the
                        // values taken from the app's preferences rather than userSession.
                        HttpUrl.Builder urlBuilder = HttpUrl.get(baseUrl + "/" + buId + "/customers/"+msisdn+"/transactions").newBuilder();
                        // changedSince is always added, read from the session again at this point;
                        // a stored 0 is sent as "0".
                        urlBuilder.addQueryParameter("changedSince", String.valueOf(userSession.getServerTimeTransaction()));
                        builder.url(urlBuilder.build());

                        // SignedRequest takes the builder through a value provider and returns a
                        // builder that is built into the signed request.
                        ConstantValueProvider<Request.Builder> builderHolder = new ConstantValueProvider<>(builder);

                        // Signs the request before sending it
                        Call call = client.newCall(new SignedRequest(builderHolder, UpdateTransactionsJobService.this).value().build());
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        // new String(bytes) decodes the body with the platform default charset.
                        byte[] rawRespArray = FirebasePerfOkHttpClient.execute(call).body().bytes();
                        GetGiftCardTransactionsResponse res = gson.fromJson(new String(rawRespArray), GetGiftCardTransactionsResponse.class);
                        
                        // Cleared before filling so only this response's transactions are saved.
                        transactions.clear();
                        // requireNonNull turns a missing transactions array into an exception,
                        // which the catch below handles.
                        for (Transaction transaction : Objects.requireNonNull(res.getTransactions())) {
                            transactions.add(new TransactionModel(transaction));
                        }
                        onTransactionsFetched();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                        // true asks the scheduler to reschedule the job after the failure.
                        jobFinished(jobParameters, true);
                    }
                }
            }).start();
    }

    @SuppressLint("NewApi")
    protected void onTransactionsFetched() {
        final int transactionCount = transactions.size();
       

        if(transactionCount > 0) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                	for(TransactionModel t : transactions) {
                	    transactionRepository.upsert(t);
                    }
                }
            });
        }


        // Stored even when the response had no transactions, together with clearing the pending
        // flag.
        userSession.setServerTimeTransaction(serverTime);
        clearUpdatePending();

        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
        jobFinished(jobParameters, false);
    }
}
