/*
 * Fills a redeem row from a CouponView. setCoupon stores the coupon, sets bit 0x1, notifies
 * BR.coupon listeners and schedules a rebind, and invalidateAll sets bit 0x2. executeBindings
 * takes and clears both bits under the lock and, if either was set, reads the balance text and
 * product name from the coupon and writes them. The redeem button and guideline are only looked up
 * by id and passed to CouponRedeemBindingBase.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView;
import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * Binding for a coupon redeem row; the coupon's balance and product name fill two text views.
 */
public class CouponRedeemBinding extends CouponRedeemBindingBase {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The redeem button and guideline are found by id at slots 3 and 4, slots 1 and 2 are the two
    // bound text views and slot 0 is the root, hence an array of 5.
    sViewsWithIds.put(R.id.couponItem_redeemButton, 3);
    sViewsWithIds.put(R.id.guideline3, 4);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public CouponRedeemBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CouponRedeemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the base constructor's order: bindings[1] becomes couponItemValue,
    // bindings[3] actionButton, bindings[2] couponItemTitleText, and bindings[4] is the guideline,
    // which the base does not keep.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.Button) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        );
    this.couponItemValue.setTag(null);
    this.couponItemTitleText.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The full-bind bit; because executeBindings tests 0x3, it rebinds both text views just as
        // a coupon change does.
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
  public void setCoupon(CouponView Coupon) {
      this.coupon = Coupon;
      synchronized(this) {
        // OR keeps a pending 0x2, so 0x2 and 0x1 together give 0x3 and are handled in one pass.
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(BR.coupon);
      super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // The snapshot and the reset are one locked step, so a coupon set mid-pass is not lost and
        // triggers the next pass.
        mDirtyFlags = 0;
    }
    java.lang.String couponItemViewCouponCouponAmount = null;
    java.lang.String couponItemViewCouponProductName = null;
    CouponView couponItemViewCoupon = coupon;

    if ((dirtyFlags & 0x3L) != 0) {


        // With a null coupon both strings stay null and both text views are set to null.
        if (couponItemViewCoupon != null) {
            couponItemViewCouponCouponAmount = couponItemViewCoupon.getBalanceText();
            couponItemViewCouponProductName = couponItemViewCoupon.getProductName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // The value view receives the balance, and the title view receives the product name.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponItemValue, couponItemViewCouponCouponAmount);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponItemTitleText, couponItemViewCouponProductName);
    }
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
