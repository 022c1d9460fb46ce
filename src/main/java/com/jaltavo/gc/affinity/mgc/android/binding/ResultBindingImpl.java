/*
 * Wraps an included component_result layout and has no variables of its own. Pending work,
 * invalidation and execution all cascade to the child: hasPendingBindings also asks the child,
 * invalidateAll invalidates it too, and executeBindings runs the child's pending bindings after
 * clearing this binding's flags.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class ResultBindingImpl extends ResultBaseBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    static {
        // Three binding slots: the include under root slot 0 takes slot 1 and uses the
        // component_result layout, while view3 takes slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"component_result"}, new int[]{1}, new int[]{R.layout.component_result});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view3, 2);
    }

    public ResultBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ResultBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (ResultBaseBinding) bindings[1], (View) bindings[2]);
        // This value is replaced immediately when the constructor calls invalidateAll.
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

        // A clean parent still reports pending work while the included result has unapplied
        // changes.
        if (this.result.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is set here; because the constructor calls this, the first pass also cascades
            // into the child.
            this.mDirtyFlags = 2L;
        }

        this.result.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

        // Runs the child's pending bindings in the same pass, so both layouts are updated
        // together.
        ViewDataBinding.executeBindingsOn(this.result);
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
