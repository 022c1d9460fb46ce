/*
 * Abstract base for the history filter binding; it receives the time and type text views but
 * passes only the component, root view and field count to ViewDataBinding.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HistoryFilterBaseBinding extends ViewDataBinding {

    protected HistoryFilterBaseBinding(Object bindingComponent, View view, int localFieldCount, TextView filterTime, TextView filterType) {
        super(bindingComponent, view, localFieldCount);
    }
}
