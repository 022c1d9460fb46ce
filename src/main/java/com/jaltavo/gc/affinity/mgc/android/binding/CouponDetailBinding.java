/*
 * Fills a coupon row from a CouponView through a single variable. setCoupon stores the coupon,
 * sets bit 0x1, notifies BR.coupon listeners and schedules a rebind. invalidateAll sets bit 0x2.
 * executeBindings snapshots and clears the bits, reads the three strings when either bit is set
 * and writes them to the views in one step. The constructor hands seven mapped views to
 * CouponDetailBaseBinding and keeps only the root frame itself.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon.CouponView;
import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * Binding for a coupon row; the coupon's balance, expiry and product name are shown in three text
 * views, and the other views are only looked up by id.
 */
public class CouponDetailBinding extends CouponDetailBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 4 to 7 come from ids, slots 1 to 3 hold the text views that have binding expressions,
    // and slot 0 is the root, which gives the array size of 8.
    sViewsWithIds.put(R.id.couponItem_background, 4);
    sViewsWithIds.put(R.id.couponItem_couponLayout, 5);
    sViewsWithIds.put(R.id.couponItem_undoButton, 6);
    sViewsWithIds.put(R.id.guideline3, 7);
  }
  // views
  private final FrameLayout rootLayout;

  private long mDirtyFlags = -1L;

  public CouponDetailBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private CouponDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the base constructor's parameter order, not slot order, so swapping two
    // of them would hand a view to the wrong base field.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[4]
        , (ConstraintLayout) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (Button) bindings[6]
        , (TextView) bindings[3]
        , (Guideline) bindings[7]
        );
    // Only the three bound text views and the root have their tags cleared; the views found by id
    // are not touched.
    this.couponItemValue.setTag(null);
    this.couponItemExpiryText.setTag(null);
    this.couponItemGroupTitle.setTag(null);
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks "everything invalid"; it is kept apart from 0x1, the coupon bit, so that
        // both trigger the same rebind in executeBindings().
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
        // OR preserves a pending 0x2, so a coupon set right after construction still leads to just
        // one pass that covers both bits.
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(BR.coupon);
      super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reading and clearing together under the lock means a setCoupon call during the pass
        // raises bit 0x1 again and is bound on the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String couponItemViewCouponCouponAmount = null;
    java.lang.String couponItemViewCouponProductName = null;
    java.lang.String couponItemViewCouponCouponExpiry = null;
    CouponView couponItemViewCoupon = coupon;

    if ((dirtyFlags & 0x3L) != 0) {


        // A null coupon leaves all three strings null, so the three views are set to null rather
        // than keeping text from an earlier coupon.
        if (couponItemViewCoupon != null) {
            couponItemViewCouponCouponAmount = couponItemViewCoupon.getBalanceText();
            couponItemViewCouponCouponExpiry = couponItemViewCoupon.getExpiry();
            couponItemViewCouponProductName = couponItemViewCoupon.getProductName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // The balance goes to the value view, the expiry to the expiry view and the product name
        // to the group title view.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponItemValue, couponItemViewCouponCouponAmount);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponItemExpiryText, couponItemViewCouponCouponExpiry);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponItemGroupTitle, couponItemViewCouponProductName);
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
