/*
 * Binds a layout that declares no variables. The constructor maps three views (the root, plus
 * done_block and view3 by id), registers itself on the root and marks itself dirty. mDirtyFlags is
 * guarded by the instance lock: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings only clears it, because nothing is bound.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class DoneBlockBindingImpl extends BaseDoneBlockBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These views get slots 1 and 2 of the bindings array, and the root takes slot 0.
        sViewsWithIds.put(R.id.done_block, 1);
        sViewsWithIds.put(R.id.view3, 2);
    }

    public DoneBlockBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private DoneBlockBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (View) bindings[1]
                , (View) bindings[2]
        );
        // This value is replaced at once when the constructor calls invalidateAll.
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
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, bit 1 is the only flag, and it means a full rebind is pending.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only marks the binding clean, and
            // hasPendingBindings stays false until the next invalidateAll.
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
