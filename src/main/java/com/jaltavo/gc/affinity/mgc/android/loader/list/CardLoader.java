/*
 * Loader for one card, looked up through the card DAO's findByCardNumber on each background load.
 * It listens to the same card-and-product force-load broadcast as CardListLoader, so one broadcast
 * refreshes both the list and this single card.
 */
package com.jaltavo.gc.affinity.mgc.android.loader.list;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.loader.base.BaseReceiverLoader;
import com.jaltavo.gc.affinity.mgc.android.loader.base.ForceLoadReceiver;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;

public class CardLoader extends BaseReceiverLoader<CardModel> {
    private static final String TAG;
    /**
     * Fixed at construction; showing a different card needs a new loader instance.
     */
    private String cardNo;
    private CardDao source;

    static {
        TAG = "CardLoader";
    }

    public CardLoader(Context context, String cardNumber, CardDao cardDao) {
        super(context);
        this.cardNo = cardNumber;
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
    public CardModel loadInBackground() {
        return this.source.findByCardNumber(this.cardNo);
    }
}
