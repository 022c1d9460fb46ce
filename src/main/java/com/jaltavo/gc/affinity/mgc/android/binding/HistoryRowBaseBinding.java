package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HistoryRowBaseBinding extends ViewDataBinding {

    /**
     * The three views are received from the subclass but none is kept as a field.
     */
    protected HistoryRowBaseBinding(Object bindingComponent, View view, int localFieldCount, View cardView, View viewCommissions, View viewDescription) {
        super(bindingComponent, view, localFieldCount);
    }
}
