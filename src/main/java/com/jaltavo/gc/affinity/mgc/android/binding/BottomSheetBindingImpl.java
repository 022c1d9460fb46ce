/*
 * Concrete binding for the bottom sheet layout, whose root LinearLayout includes the title block.
 * It has no variables, so it only keeps a dirty flag and forwards invalidation, pending checks and
 * execution to the included title binding.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class BottomSheetBindingImpl extends BottomSheetBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // The root in slot 0 includes the title layout into slot 1; the dialog container is found by
    // id into slot 2.
    sIncludes.setIncludes(0, new String[] {"component_bottom_sheet_title"}, new int[] {1}, new int[] {R.layout.component_bottom_sheet_title});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottomDialog_container, 2);
  }

  private final LinearLayout mboundView0;

  /**
   * -1 marks everything dirty until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[2]
        , (BottomSheetTitleBinding) bindings[1]
        );

    this.mboundView0 = (LinearLayout) bindings[0];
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
    // A pending change in the title block also counts as pending here.
    if (bottomSheetTitle.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x2 is the single full-rebind flag; the child is invalidated as well so its own views
        // are redrawn.
        mDirtyFlags = 0x2L;
    }
    bottomSheetTitle.invalidateAll();
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }

    // Runs the title block's bindings inside this pass.
    ViewDataBinding.executeBindingsOn(this.bottomSheetTitle);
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
