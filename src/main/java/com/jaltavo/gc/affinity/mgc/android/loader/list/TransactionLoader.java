/*
 * Loader for a card's transactions, filtered by type and a start and end time packed into a
 * Bundle. The static helpers build that Bundle. Each background load reads the four values back
 * and runs a TransactionQuery with them, and a local broadcast of the transaction force-load
 * action triggers a reload.
 */
package com.jaltavo.gc.affinity.mgc.android.loader.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter.KindInfo;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.period.TimingInfo;
import com.jaltavo.gc.affinity.mgc.android.loader.base.BaseReceiverLoader;
import com.jaltavo.gc.affinity.mgc.android.loader.base.ForceLoadReceiver;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.model.transaction.TransactionQuery;

import java.util.List;

public class TransactionLoader extends BaseReceiverLoader<List<TransactionModel>> {
    private static final String TAG;
    private Bundle args;

    static {
        TAG = "TransactionLoader";
    }

    public static Bundle createCardArgs(String cardNumber) {
        // An empty type and zero times are the same defaults loadInBackground uses for absent
        // keys, so a card-only Bundle and one missing those keys give the same query.
        return buildArgs(cardNumber, "", 0L, 0L);
    }

    public static Bundle createHistoryArgs(String cardNumber, KindInfo kindInfo, TimingInfo timingInfo) {
        return buildArgs(cardNumber, kindInfo.type(), timingInfo.getStartTime(), timingInfo.getEndTime());
    }

    public static Bundle buildArgs(String cardNumber, String type, Long startTime, Long endTime) {
        Bundle bundle = new Bundle();
        bundle.putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber);
        // Auto-unboxing happens here, so a null startTime or endTime throws NullPointerException.
        bundle.putLong("ARG_TIME_PERIOD", startTime.longValue());
        bundle.putLong("ARG_ENDED_TIME", endTime.longValue());
        bundle.putString("ARG_TRANSACTION_TYPE", type);
        return bundle;
    }

    public TransactionLoader(Context context, Bundle bundle, TransactionRepository transactionRepository) {
        super(context);
        this.args = bundle;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        return new ForceLoadReceiver(this, "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
    }

    @Override
    public List<TransactionModel> loadInBackground() {
        // Keys must match those written in buildArgs. A missing card number or type becomes an
        // empty string, and a missing time becomes 0.
        return new TransactionQuery(this.args.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", ""), this.args.getString("ARG_TRANSACTION_TYPE", ""), this.args.getLong("ARG_TIME_PERIOD", 0L), this.args.getLong("ARG_ENDED_TIME", 0L)).value();
    }
}
