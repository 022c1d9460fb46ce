/*
 * Keeps the views of a coupon section and one included coupon binding; a subclass implements
 * setCoupon, and CouponSectionBinding stores the value in couponItem, which getCoupon returns.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView;

/**
 * Abstract coupon section binding: a label showing the product name plus an included coupon
 * component.
 */
public abstract class CouponBaseBinding extends ViewDataBinding {

    /**
     * Stays null until setCoupon is called.
     */
    protected CouponView couponItem;

    public abstract void setCoupon(@Nullable CouponView view);

    @Nullable
    public CouponView getCoupon() {
        return couponItem;
    }
    @NonNull
    public final LinearLayout couponItemBackground;
    @NonNull
    public final TextView couponItemGroupTitle;
    @NonNull
    public final CouponRedeemBindingBase couponView;

    protected CouponBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView couponLabel, CouponRedeemBindingBase couponInclude) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponItemBackground = container;
        this.couponItemGroupTitle = couponLabel;
        this.couponView = couponInclude;
        // Marks the included coupon binding as contained in this one, so its rebind requests are
        // routed through this binding and a subclass can run its bindings with executeBindingsOn.
        setContainedBinding(this.couponView);
    }

}
