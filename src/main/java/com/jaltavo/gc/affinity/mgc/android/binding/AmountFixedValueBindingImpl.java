/*
 * Concrete binding for the fixed-value amount layout, whose root ConstraintLayout includes the
 * grand-total block. It maps the layout into five view slots and passes them to the abstract
 * parent. It declares no variables, so its only work is tracking one dirty flag and forwarding
 * invalidation, pending checks and execution to the included block.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class AmountFixedValueBindingImpl extends AmountFixedValueBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // Slot 0, the root, includes the grand-total layout into slot 1; the other views get slots 2
    // to 4 by id below.
    sIncludes.setIncludes(0, new String[] {"component_grant_total_block_4"}, new int[] {1}, new int[] {R.layout.component_grant_total_block_4});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.enterAmount_maxTicketReachedText, 2);
    sViewsWithIds.put(R.id.enterAmountFixedValue_list, 3);
    sViewsWithIds.put(R.id.view5, 4);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Starts at -1 so every bit counts as dirty until the first executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public AmountFixedValueBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private AmountFixedValueBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (PayWithSummaryBinding) bindings[1]
        , (RecyclerView) bindings[3]
        , (TextView) bindings[2]
        , (View) bindings[4]
        );

    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included block also counts, even when this binding's flag is clear.
    if (enterAmountFixedValueGrandTotal.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x2 is the only flag and means a full rebind, since the layout has no variables.
        mDirtyFlags = 0x2L;
    }
    enterAmountFixedValueGrandTotal.invalidateAll();
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }

    // Runs the child's pending bindings in the same pass; this binding has no expressions of its
    // own to apply.
    ViewDataBinding.executeBindingsOn(this.enterAmountFixedValueGrandTotal);
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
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
