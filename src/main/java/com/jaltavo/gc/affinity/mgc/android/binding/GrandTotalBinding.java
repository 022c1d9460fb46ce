/*
 * Binds a grand total layout that declares no variables: the title and next button are found by
 * id, but nothing is written to them. The dirty-flag cycle still runs. invalidateAll sets the
 * single 0x2 bit, and executeBindings only clears it, so hasPendingBindings reports true until the
 * first binding pass.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

public class GrandTotalBinding extends GrandTotalBaseBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.grandTotal2_title, 1);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.grandTotal2_nextButton, 2);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GrandTotalBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root ConstraintLayout, 1 the title and 2 the next button, matching
        // the indices put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GrandTotalBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only resets the flags to zero.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): invalidateAll
    flag mapping end*/

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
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
