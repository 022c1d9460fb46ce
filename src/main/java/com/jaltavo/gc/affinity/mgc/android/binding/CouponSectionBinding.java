/*
 * setCoupon stores the CouponView and sets bit 0x2, while invalidateAll sets bit 0x4 and also
 * invalidates the included binding. executeBindings writes the product name into the group title,
 * hands the same CouponView to the included binding, and then runs that binding's pending work.
 * The child is bound after the parent has passed it the new coupon.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView;
import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * Section that shows the product name and forwards the same coupon to the included component.
 */
public class CouponSectionBinding extends CouponBaseBinding { 
    
    // Includes
    private static final IncludedLayouts includes = new IncludedLayouts(4);
    private static final SparseIntArray viewIds;
    static {
        // The view in slot 1 holds one include, the component_coupon_4 layout, whose binding is
        // placed in slot 3.
        includes.setIncludes(1, 
                new String[] {"component_coupon_4"}, 
                new int[] {3}, 
                new int[] {R.layout.component_coupon_4});
        viewIds = null;
    }


    // Views
    @NonNull private final FrameLayout rootFrame;

    // Pending-change bits; -1 marks everything dirty until the first invalidateAll
    private long dirtyFlags = -1L;
    

    // Constructors & binding inflation
    public CouponSectionBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Four slots: the root frame at 0, the background container at 1, the label at 2 and the
        // included coupon binding at 3.
        this(component, root, mapBindings(component, root, 4, includes, viewIds));
    }

    // Private constructor that receives the views mapped from the layout
    private CouponSectionBinding(@Nullable DataBindingComponent component, @NonNull View root, @NonNull Object[] bindings) {
        super(component, root, 1, (LinearLayout) bindings[1], (TextView) bindings[2], (CouponRedeemBindingBase) bindings[3]);
        this.couponItemBackground.setTag(null);
        this.couponItemGroupTitle.setTag(null);
        rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        // Resets the included binding too, so a full rebind also redraws the coupon component.
        couponView.invalidateAll();
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // Pending work in the included binding also counts, so a caller waiting on this binding
        // does not miss a child update.
        if (couponView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        
        // localize variables for thread safety
        CouponView couponItem = this.couponItem;
        
        java.lang.String couponItemProductName = null;

        // 0x6 covers the setCoupon bit 0x2 and the invalidate-all bit 0x4; with a null coupon the
        // name stays null and the title is set to null.
        if ((dirtyFlags & 0x6L) != 0 && couponItem != null) {
            couponItemProductName = couponItem.getProductName();
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponItemGroupTitle, couponItemProductName);
            // The included binding receives the same coupon object, null included, whenever either
            // bit is set.
            this.couponView.setCoupon(couponItem);
        }
        // Runs the included binding's pending bindings even when this pass changed nothing of its
        // own.
        executeBindingsOn(couponView);
    }

    @Override
    public void setCoupon(@Nullable CouponView couponItem) {
        this.couponItem = couponItem;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.coupon);
        super.requestRebind();
    }

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.coupon == variableId) {
            setCoupon((com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView) variable);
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
