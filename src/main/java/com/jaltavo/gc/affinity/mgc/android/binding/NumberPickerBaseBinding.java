package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo;

/**
 * Base for number-picker layouts; subclasses supply the subtitle and child-info binding.
 */
abstract public class NumberPickerBaseBinding extends ViewDataBinding {

    public final com.jaltavo.gc.affinity.mgc.android.view.NumberPicker amountPicker;
    public final CouponItemBaseBinding couponView;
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
            super(_bindingComponent, _root, _localFieldCount);
        this.amountPicker = amountPicker;
        this.couponView = couponView;
        // The coupon include is registered so its pending bindings run with this one.
        setContainedBinding(this.couponView);
        this.enterAmountFixedValueError = enterAmountFixedValueError;
        this.enterChildInfo = enterChildInfo;
    }
    public abstract void setSubtitle(String Subtitle);
    public abstract void setChildInfo(ChildInfo ChildInfo);
}
