/*
 * Loader for messages. Each background load returns the message DAO's findNotDeletedByTime result,
 * and a local broadcast of the message force-load action triggers a reload.
 */
package com.jaltavo.gc.affinity.mgc.android.loader.list;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel;
import com.jaltavo.gc.affinity.mgc.android.loader.base.BaseReceiverLoader;
import com.jaltavo.gc.affinity.mgc.android.loader.base.ForceLoadReceiver;
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao;

import java.util.List;

public class MessageLoader extends BaseReceiverLoader<List<MessageModel>> {
    private static final String TAG;
    private MessageDao source;

    static {
        TAG = "MessageLoader";
    }

    public MessageLoader(Context context, MessageDao messageDao) {
        super(context);
        this.source = messageDao;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        // Called by the base class only on the first start; ForceLoadReceiver registers itself for
        // this action in its constructor, so no separate registration step is needed.
        return new ForceLoadReceiver(this, "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE");
    }

    @Override
    public List<MessageModel> loadInBackground() {
        return this.source.findNotDeletedByTime();
    }
}
