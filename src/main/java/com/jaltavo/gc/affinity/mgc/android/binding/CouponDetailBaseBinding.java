/*
 * Holds four views of a coupon detail layout, its background container, title, expiry text and
 * value text, and leaves the coupon variable to a subclass through setCoupon, with getCoupon
 * returning the protected field.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView;

public abstract class CouponDetailBaseBinding extends ViewDataBinding {

    /**
     * Stays null until setCoupon is called.
     */
    protected CouponView coupon;

    public abstract void setCoupon(@Nullable CouponView coupon);

    @Nullable
    public CouponView getCoupon() {
        return coupon;
    }
    @NonNull
    public final LinearLayout couponItemBackground;
    @NonNull
    public final TextView couponItemGroupTitle;
    @NonNull
    public final TextView couponItemExpiryText;
    @NonNull
    public final TextView couponItemValue;

    /**
     * Keeps container, title, subtitle and amount as background, group title, expiry text and
     * value, in that order; no included binding is registered here.
     */
    protected CouponDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ConstraintLayout root, TextView title, TextView subtitle, Button action, TextView amount, Guideline guidelineCouponActions) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponItemBackground = container;
        this.couponItemGroupTitle = title;
        this.couponItemExpiryText = subtitle;
        this.couponItemValue = amount;
    }

}
