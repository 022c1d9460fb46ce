/*
 * Loader for all product cards. Each background load returns the card DAO's findAllProductCards
 * result. A local broadcast of the card-and-product force-load action triggers a reload.
 * CardLoader listens to the same action, so one broadcast refreshes both.
 */
package com.jaltavo.gc.affinity.mgc.android.loader.list;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.loader.base.BaseReceiverLoader;
import com.jaltavo.gc.affinity.mgc.android.loader.base.ForceLoadReceiver;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;

import java.util.List;

public class CardListLoader extends BaseReceiverLoader<List<CardModel>> {
    private static final String TAG;
    /**
     * Supplied by the caller and queried only inside loadInBackground.
     */
    private CardDao source;

    static {
        TAG = "CardListLoader";
    }

    public CardListLoader(Context context, CardDao cardDao) {
        super(context);
        this.source = cardDao;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        return new ForceLoadReceiver(this, "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT");
    }

    @Override
    public List<CardModel> loadInBackground() {
        return this.source.findAllProductCards();
    }
}
