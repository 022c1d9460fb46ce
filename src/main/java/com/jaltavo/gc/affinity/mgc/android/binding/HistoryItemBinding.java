/*
 * Abstract row binding for a history entry. It holds one included child binding and eight text
 * views, plus the entry and action listener that a subclass binds through setItem and setAdapter.
 * The getters return whatever those setters last stored, or null before the first call.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryAdapter;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry;

/**
 * Base for a history item row holding the included component_history_more binding and the row's
 * text views.
 */
public abstract class HistoryItemBinding extends ViewDataBinding {
    public final HistoryDetailBinding historyItemMoreBlock;
    public final TextView dateView;
    public final TextView historyMoreMoreBlock;
    public final TextView typeView;
    public final TextView amountView;
    public final TextView balanceView;
    public final TextView descriptionView;
    public final TextView statusView;
    public final TextView referenceView;

    protected HistoryAdapter.HistoryActionListener adapter;
    protected HistoryEntry item;

    protected HistoryItemBinding(Object bindingComponent, View view, int localFieldCount, HistoryDetailBinding headerInclude, TextView dateView, TextView timeView, TextView typeView, TextView amountView, TextView balanceView, TextView descriptionView, TextView statusView, TextView referenceView) {
        super(bindingComponent, view, localFieldCount);
        this.historyItemMoreBlock = headerInclude;
        // Registers the included binding as a child of this one, so the child's rebind requests
        // are routed through this binding.
        this.setContainedBinding(headerInclude);
        this.dateView = dateView;
        // The timeView argument is stored under the field name historyMoreMoreBlock.
        this.historyMoreMoreBlock = timeView;
        this.typeView = typeView;
        this.amountView = amountView;
        this.balanceView = balanceView;
        this.descriptionView = descriptionView;
        this.statusView = statusView;
        this.referenceView = referenceView;
    }

    public abstract void setAdapter(HistoryAdapter.HistoryActionListener adapter);

    public abstract void setItem(HistoryEntry item);

    public HistoryEntry getItem() {
        return item;
    }

    public HistoryAdapter.HistoryActionListener getAdapter() {
        return adapter;
    }
}
