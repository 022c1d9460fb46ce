/*
 * Binds a redeem sheet that holds a web view container and one included bottom-sheet title. There
 * are no variables, so only a full bind changes anything. invalidateAll sets bit 0x2 and
 * invalidates the title binding, and hasPendingBindings also asks the title binding.
 * executeBindings sets the title bar's icon and Redeem text on a full bind, then runs the title
 * binding's own pass.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class RedeemWebViewBinding extends RedeemWebViewBindingBase {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // The title layout is included inside the root at index 0 with its binding in slot 1, and the
    // container is found by id at slot 2, so the array has 3 slots.
    sIncludes.setIncludes(0, new String[]{"component_bottom_sheet_title"}, new int[]{1}, new int[]{com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_bottom_sheet_title});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.redeemWebView_container, 2);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public RedeemWebViewBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RedeemWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // In the base constructor's order, bindings[1] is the title binding and bindings[2] is the
    // container.
    super(bindingComponent, root, 1
        , (com.jaltavo.gc.affinity.mgc.android.binding.BottomSheetTitleBinding) bindings[1]
        , (android.widget.FrameLayout) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
      this.titleLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
      if (this.titleLayout.hasPendingBindings()) {
            return true;
      }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Only invalidateAll sets bit 0x2, so the title bar is configured after construction and again
    // after each invalidateAll.
    if ((dirtyFlags & 0x2L) != 0) {

        this.titleLayout.setIconResource(R.drawable.ic_close_3);
        this.titleLayout.setIconColor(R.drawable.ic_chevron_left);
        this.titleLayout.setTitleText(getRoot().getResources().getString(R.string.Redeem));
    }
    // Called on every pass so that any pending title work is flushed even when none of this
    // binding's own bits was set.
    executeBindingsOn(titleLayout);
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is rejected.
    return false;
  }

  /**
   * No observable field is registered, so no field change is handled here.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
