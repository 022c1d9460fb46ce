/*
 * Holds the redeem row's value text, action button and title text as public fields, and the bound
 * CouponView for subclasses. Of the four views the subclass passes, the first TextView is stored
 * as couponItemValue, the button as actionButton and the second TextView as couponItemTitleText.
 * The guideline is accepted but not kept. setCoupon is left to the subclass, which stores the
 * coupon and schedules the rebind.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CouponRedeemBindingBase extends ViewDataBinding {
  public final android.widget.TextView couponItemValue;
  public final android.widget.Button actionButton;
  public final android.widget.TextView couponItemTitleText;

  protected com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView coupon;
  protected CouponRedeemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView couponItemExpiryText, android.widget.Button couponItemRedeemButton
      , android.widget.TextView couponItemTitleText, androidx.constraintlayout.widget.Guideline guideline3
       ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.couponItemValue = couponItemExpiryText;
    this.actionButton = couponItemRedeemButton;
    this.couponItemTitleText = couponItemTitleText;
  }
  public abstract void setCoupon(com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView Coupon);
}
