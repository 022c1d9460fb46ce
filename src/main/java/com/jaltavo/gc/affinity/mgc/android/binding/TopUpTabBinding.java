/*
 * Binds a top-up tab inside a NestedScrollView, where the only bound value is the title string
 * shown in one TextView. setTitle stores it, sets bit 0x1 and requests a rebind. executeBindings
 * copies and clears the flags under the lock and writes the title when 0x1 or the invalidateAll
 * bit 0x2 is set. The owl, balloon and button are only found by id.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.view.View;

public class TopUpTabBinding extends TopUpBaseBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.topUp_owl, 2);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.topUp_balloon, 3);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.topUp_topUpButton, 4);
    }
    private final androidx.core.widget.NestedScrollView rootScrollView;

    public TopUpTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the scroll view, 1 the title, and 2 to 4 the owl, balloon and button,
        // as put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TopUpTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is passed as the balloon and slot 2 as the owl, matching the order of the base
        // constructor's parameters.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.jaltavo.gc.affinity.mgc.android.view.button.BonusButton) bindings[4]
            );
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x3 mask in executeBindings includes this bit, so the first pass writes the
                // title even if setTitle was never called, which gives null text.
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
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setTitle call during the pass marks a bit
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // For example, setTitle("Hi") leaves the flags at 0x1; 0x1 & 0x3 is non-zero, so the text
        // view shows Hi.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
        }
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows the flags to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): invalidateAll
    flag mapping end*/

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable field is registered, so no field change is handled here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
