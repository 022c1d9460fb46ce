/*
 * Syncs the user's inbox messages into the local ObjectBox store. Once the server time is ready,
 * the onServerTimeReady hook requests messages changed since the stored message sync time, or all
 * of them on the first run. The callback replaces the in-memory list with the response.
 * finishMessages then saves that list in one transaction, advances the stored sync time to the
 * inherited serverTime, calls markSyncFinished and broadcasts the saved sequence numbers so the
 * message loader can reload.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.content.Context;
import android.content.Intent;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.model.Message;
import com.jaltavo.gc.affinity.mgc.android.api.user.GetUserMessageListResponse;
import com.jaltavo.gc.affinity.mgc.android.api.user.GetUserMessageListRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel;
import com.jaltavo.gc.affinity.mgc.android.network.AsyncNetworkRequest;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Background service for retrieving inbox message from the server.
 */
public class UpdateMessagesIntentService extends ServerTimeService {
    private final static String simpleName = UpdateMessagesIntentService.class.getSimpleName();

    private final static String className = UpdateMessagesIntentService.class.getName();

    private final MessagesCallback messagesCallback;

    private final BoxStore boxStore;
    private final MessageDao messageStore;

    /**
     * Holds only the latest response; the callback clears it before filling it, so nothing from an
     * earlier run is saved again.
     */
    private final ArrayList<MessageModel> messages;

    public UpdateMessagesIntentService() {
        super(className);

        boxStore = WoodoosApplication.getInstance().getBoxStore();
        messageStore = new MessageDao();

        messagesCallback = new MessagesCallback();

        messages = new ArrayList<>();
    }

    /**
     * Builds the start intent through ServerTimeService, passing the server time and whether a
     * failed connection should be retried.
     */
    public static Intent createIntent(Context context, long serverTime, boolean retryWhenConnectionFailed) {
        return ServerTimeService.createIntent(context, UpdateMessagesIntentService.class, serverTime, retryWhenConnectionFailed);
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
        fetchMessages();
    }

    protected void fetchMessages() {
        long serverTime = appPreferences.getServerTimeMessage();

        GetUserMessageListRestfulApi.Request request = new GetUserMessageListRestfulApi.Request();
        request.setBuId(appPreferences.getBuId());
        request.setMsisdn(appPreferences.getPhoneNumber());
        // Check first time call
        if (serverTime != 0) {
            request.setChangedSince(serverTime);
        }

        AsyncNetworkRequest networkRequest = new ApplicationApiRequest<>(new GetUserMessageListRestfulApi(request),
                messagesCallback, apiConfig);
        // The request is marked active according to the retry flag inherited from
        // ServerTimeService.
        networkRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    protected void finishMessages() {
        final int messageCount = messages.size();
        // Sequence numbers are collected inside the transaction and sent with the broadcast, so
        // receivers can tell which messages were saved.
        final ArrayList<String> sequenceNumbers = new ArrayList<>();

        // Example: an empty response skips the transaction, yet the sync time is still advanced
        // and the broadcast goes out with an empty sequence-number list.
        if (messageCount > 0) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    // Save the message
                    for (MessageModel messageModel : messages) {
                        messageStore.save(messageModel);
                        sequenceNumbers.add(messageModel.getSeqNumber());
                    }
                }
            });
        }

        // Update server time
        appPreferences.setServerTimeMessage(serverTime);

        // Update data status
        markSyncFinished();

        // The extra carries the sequence numbers saved in this run, in response order.
        Intent intent = new Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE");
        intent.putStringArrayListExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SEQUENCE_NUMBER", sequenceNumbers);
        BroadcastUtils.sendBroadcast(intent);
    }

    private class MessagesCallback implements ApiCallbacks.ApiCallback<GetUserMessageListResponse> {
        @Override
        public void onComplete(GetUserMessageListResponse response) {
            UpdateMessagesIntentService.this.messages.clear();
            List<Message> messages = response.getMessages();
            for (Message message : messages) {
                UpdateMessagesIntentService.this.messages.add(new MessageModel(message));
            }

            finishMessages();
        }
    }
}
