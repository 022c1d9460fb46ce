/*
 * Binds a layout that declares no variables. mapBindings fills four slots: slot 0 becomes the root
 * ConstraintLayout and the other three views go to the base binding. executeBindings only clears
 * the dirty flag that invalidateAll raised.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class DoneBlockBinding extends HistoryRowBaseBinding {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id maps to a slot in the bindings array. Slot 0 is taken by the root, so the ids use
    // slots 1 to 3, which is why mapBindings is asked for 4 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.done_block, 1);
    sViewsWithIds.put(R.id.view3, 2);
    sViewsWithIds.put(R.id.background, 3);
  }

  @NonNull private final ConstraintLayout rootLayout;

  /**
   * Every bit is set, so the binding reports pending work from construction until the first
   * executeBindings resets the flag to 0.
   */
  private long dirtyFlags = -1L;

  public DoneBlockBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(
        bindingComponent, root,
        ViewDataBinding.mapBindings(
            bindingComponent, root, 4, sIncludes, sViewsWithIds)
    );
  }

  private DoneBlockBinding(
      final DataBindingComponent bindingComponent,
      final View root, final Object[] bindings) {
    // The 0 is the number of observed fields, which matches onFieldChange handling none. The base
    // receives slot 3 (background), slot 1 (done_block) and slot 2 (view3) in that order.
    super(bindingComponent, root, 0, (View) bindings[3], (View) bindings[1],
        (View) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // The root's tag was only needed while mapBindings ran; setRootTag then stores this binding on
    // the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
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
