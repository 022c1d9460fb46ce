/*
 * Syncs user messages: onServerTimeReady requests messages changed since the stored message time,
 * and MessagesCallback converts the response into MessageModel objects. onMessagesFetched then
 * saves them in one ObjectBox transaction, collects their sequence numbers, stores the new message
 * time and broadcasts those numbers with a reload action before finishing the job.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.model.Message;
import com.jaltavo.gc.affinity.mgc.android.api.user.GetUserMessageListResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.GetUserMessageListRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel;
import com.jaltavo.gc.affinity.mgc.android.network.AsyncNetworkRequest;
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;

public class UpdateMessagesJobService extends ServerTimeSyncJob {
    private static final String TAG = UpdateMessagesJobService.class.getSimpleName();

    private final BoxStore boxStore = WoodoosApplication.getInstance().getBoxStore();

    private final MessageDao messageDao = new MessageDao();

    private final MessagesCallback messagesCallback = new MessagesCallback();

    private final ArrayList<MessageModel> messages = new ArrayList<>();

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
        fetchMessages();
    }

    protected void fetchMessages() {
    	long serverTime = userSession.getServerTimeMessage();
       
        GetUserMessageListRestfulApi.Request request = new GetUserMessageListRestfulApi.Request();
        request.setBuId(userSession.getBuId());
        request.setMsisdn(userSession.getPhoneNumber());
        // A stored time of 0 leaves changedSince unset.
        if(serverTime != 0) {
            request.setChangedSince(serverTime);
        }
        AsyncNetworkRequest appRequest = new ApplicationApiRequest<>(
                new GetUserMessageListRestfulApi(request), messagesCallback, apiContext);
        // The request's active flag follows the inherited retryWhenConnectionFailed value.
        appRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(appRequest);
    }

    private class MessagesCallback implements ApiCallbacks.ApiCallback<GetUserMessageListResponse> {
        @Override
        public void onComplete(GetUserMessageListResponse response) {
            // Cleared per response so only this response's messages are saved and broadcast.
            messages.clear();
            for(Message message : response.getMessages()) {
                messages.add(new MessageModel(message));
            }
            onMessagesFetched();
        }
    }

    @SuppressLint("NewApi")
    protected void onMessagesFetched() {
        final int messageCount = messages.size();
        // Filled inside the transaction and sent afterwards; with no messages it stays empty, yet
        // the broadcast still goes out.
        final ArrayList<String> sequenceNumbers = new ArrayList<>();


        // The transaction is skipped entirely for an empty response.
        if(messageCount > 0) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                   
                    for(MessageModel messageModel : messages) {
                        messageDao.save(messageModel);
                        sequenceNumbers.add(messageModel.getSeqNumber());
                       
                    }
                }
            });
        }


        // The message time and pending flag are updated even when no messages came back.
        userSession.setServerTimeMessage(serverTime);
        clearUpdatePending();

        Intent intent = new Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE");
        intent.putStringArrayListExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SEQUENCE_NUMBER", sequenceNumbers);

        BroadcastUtils.sendBroadcast(intent);
        // false asks the scheduler not to reschedule the job.
        jobFinished(jobParameters, false);
    }
}
