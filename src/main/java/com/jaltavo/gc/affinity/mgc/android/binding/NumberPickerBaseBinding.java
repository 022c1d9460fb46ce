/*
 * Base for number picker layouts. It stores the amount picker, an included coupon item binding,
 * the error text and the child-info text as public fields, and holds the subtitle and ChildInfo
 * values behind abstract setters. Subclasses such as CouponBinding implement those setters to mark
 * their own dirty flags and rebind, while the getters here return the last stored values.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo;

abstract public class NumberPickerBaseBinding extends ViewDataBinding {

    public final com.jaltavo.gc.affinity.mgc.android.view.NumberPicker enterAmountFixedValueAmount;
    public final CouponItemBaseBinding enterAmountFixedValueCoupon;
    public final android.widget.TextView enterAmountFixedValueError;
    public final android.widget.TextView enterChildInfo;

    protected String mSubtitle;
    protected ChildInfo mChildInfo;

    protected NumberPickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.jaltavo.gc.affinity.mgc.android.view.NumberPicker amountPicker,
        CouponItemBaseBinding couponView,
        android.widget.TextView enterAmountFixedValueError,
        android.widget.TextView enterChildInfo,
        android.view.View viewLine) {
            // The divider view passed as viewLine is not kept as a field.
            super(_bindingComponent, _root, _localFieldCount);
        this.enterAmountFixedValueAmount = amountPicker;
        this.enterAmountFixedValueCoupon = couponView;
        // Registers the include as a child of this binding so the parent can invalidate and
        // execute it alongside its own views.
        setContainedBinding(this.enterAmountFixedValueCoupon);
        this.enterAmountFixedValueError = enterAmountFixedValueError;
        this.enterChildInfo = enterChildInfo;
    }
    public abstract void setSubtitle(String Subtitle);
    public abstract void setChildInfo(ChildInfo ChildInfo);
    public String getSubtitle() {
        return mSubtitle;
    }
    public ChildInfo getChildInfo() {
        return mChildInfo;
    }
}
