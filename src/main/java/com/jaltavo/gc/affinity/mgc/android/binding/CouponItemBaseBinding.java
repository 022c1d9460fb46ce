/*
 * Declares the base binding for one coupon row: three text views plus the code, title and child
 * info variables, whose abstract setters a subclass implements while the getters here read back
 * the protected fields.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo;

public abstract class CouponItemBaseBinding extends ViewDataBinding {

    protected String code;

    protected String title;

    /**
     * CouponItemBinding reads the balance and currency from this value to build the amount text.
     */
    protected ChildInfo childInfo;

    @NonNull
    public final TextView couponItemTitle;
    @NonNull
    public final TextView couponItemCode;
    @NonNull
    public final TextView textView4;

    /**
     * codeView is stored as couponItemTitle, titleView as couponItemCode and sectionCouponAmount
     * as textView4.
     */
    protected CouponItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView codeView, TextView titleView, TextView spareTextView, TextView sectionCouponAmount, Guideline guideline3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponItemTitle = codeView;
        this.couponItemCode = titleView;
        this.textView4 = sectionCouponAmount;
    }

    public abstract void setCode(@Nullable String newVal);

    public abstract void setTitle(@Nullable String newVal);

    public abstract void setChildInfo(@Nullable ChildInfo newVal);

    @Nullable
    public String getCode() {
        return code;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public ChildInfo getChildInfo() {
        return childInfo;
    }

}
