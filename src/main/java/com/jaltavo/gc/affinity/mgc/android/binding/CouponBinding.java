/*
 * Binds a coupon layout to two variables, a subtitle string and a ChildInfo, and pushes their
 * values into two text views. Each setter stores the value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears the bits under the object lock and
 * updates only the views whose bits are set. The included coupon item binding is invalidated,
 * polled for pending work and executed together with this one, so it stays in step with the outer
 * layout.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.view.View;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo;
import com.jaltavo.gc.affinity.mgc.android.id.R;

public class CouponBinding extends NumberPickerBaseBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots in all; slot 1, the content ConstraintLayout, hosts the component_coupon_1
        // include, whose binding lands at index 4 of the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"component_coupon_1"},
            new int[] {4},
            new int[] {com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_coupon_1});
        // Views that have ids but no expressions are mapped to fixed indices 5 to 7 in the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.view4, 5);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.enterAmountFixedValue_amount, 6);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.enterAmountFixedValue_error, 7);
    }
    private final android.widget.FrameLayout rootLayout;
    private final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    private final android.widget.TextView subtitle;

    public CouponBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills an array of 8 entries, index 0 being the
        // root frame, so the private constructor can cast each slot by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CouponBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count and hands the base the picker (slot 6), the coupon
        // include (4), the error text (7), the child-info text (3) and the divider view (5).
        super(bindingComponent, root, 1
            , (com.jaltavo.gc.affinity.mgc.android.view.NumberPicker) bindings[6]
            , (CouponItemBaseBinding) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        // Views that carry expressions, slots 0 to 3, have their tags cleared once they have been
        // mapped; the id-only views are left as they are.
        this.enterChildInfo.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.subtitle = (android.widget.TextView) bindings[2];
        this.subtitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidateAll bit; both masks in executeBindings (0xa and 0xc)
                // contain it, so a full invalidation refreshes both text views.
                mDirtyFlags = 0x8L;
        }
        enterAmountFixedValueCoupon.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included coupon binding counts as pending for this layout too.
        if (enterAmountFixedValueCoupon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            // Bit 0x2 together with the invalidateAll bit forms the 0xa mask that guards the
            // subtitle text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }
    @Override
    public void setChildInfo(ChildInfo ChildInfo) {
        this.mChildInfo = ChildInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.childInfo);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running during the pass sets a fresh
        // bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = mSubtitle;
        java.lang.String subtitleJavaLangStringSub = null;
        java.lang.String childInfoName = null;
        com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo childInfo = mChildInfo;

        if ((dirtyFlags & 0xaL) != 0) {
                    // Builds the label from the Sub string resource, a space and the subtitle;
                    // Java string concatenation writes a null subtitle as the word null.
                    subtitleJavaLangStringSub = this.subtitle.getResources().getString(R.string.Sub) + " " + subtitle;
        }
        if ((dirtyFlags & 0xcL) != 0) {
                    // read childInfo.name
                    childInfoName = (childInfo) == null ? null : childInfo.getName();
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.enterChildInfo, childInfoName);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, subtitleJavaLangStringSub);
        }
        // Runs the included coupon binding's pending updates after this layout's own views are
        // set.
        executeBindingsOn(enterAmountFixedValueCoupon);
    }
    /**
     * Starts with every bit set, so any dirty check passes until the constructor's invalidateAll
     * narrows the flags to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): subtitle
        flag 2 (0x4L): childInfo
        flag 3 (0x8L): invalidateAll
    flag mapping end*/

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        } else if (BR.childInfo == variableId) {
            setChildInfo((com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo) variable);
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
