/*
 * Binds the history filter layout, which has no variables. The constructor maps three slots, with
 * the type view at 1 and the time view at 2 as sViewsWithIds sets them. It hands both to the base
 * in its (time, type) order, then registers itself on the root and invalidates. mDirtyFlags,
 * guarded by the instance lock, is set by invalidateAll, read by hasPendingBindings and zeroed by
 * executeBindings.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class HistoryFilterBindingImpl extends HistoryFilterBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.history_filterType, 1);
        sViewsWithIds.put(R.id.history_filterTime, 2);
    }

    public HistoryFilterBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private HistoryFilterBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // bindings[2] is the time view and bindings[1] the type view, matching the base's
        // filterTime, filterType parameter order.
        super(bindingComponent, view, 0, (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // This value is replaced straight away by invalidateAll's value of 1.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass just marks the binding clean; hasPendingBindings returns
            // true again only after another invalidateAll.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable field is registered, so no field change is handled here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
