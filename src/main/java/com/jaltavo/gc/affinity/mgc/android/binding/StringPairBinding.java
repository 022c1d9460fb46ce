/*
 * Shows two strings in two text views of a row. Each setter stores its string, sets its own dirty
 * bit (0x1 for primary, 0x2 for secondary), notifies listeners and schedules a rebind;
 * invalidateAll sets 0x4. executeBindings snapshots and clears the bits and updates only the
 * labels whose own bit or the full bit is set.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class StringPairBinding extends StringPairBindingBase {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  private final android.widget.LinearLayout rootLayout;
  private final android.widget.TextView primaryLabel;
  private final android.widget.TextView secondaryLabel;

  private long mDirtyFlags = -1L;

  public StringPairBinding(DataBindingComponent bindingComponent,
      View root) {
    // Three slots from binding tags: 0 is the root row, 1 the primary label and 2 the secondary
    // label; no ids or includes are mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private StringPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.primaryLabel = (android.widget.TextView) bindings[1];
    this.primaryLabel.setTag(null);
    this.secondaryLabel = (android.widget.TextView) bindings[2];
    this.secondaryLabel.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is part of both masks in executeBindings, so a full bind writes both labels.
        mDirtyFlags = 0x4L;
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
  public void setPrimaryText(String PrimaryText) {
      this.primaryText = PrimaryText;
      synchronized(this) {
        // OR keeps the other pending bits; for example, a pending 0x2 becomes 0x3, and both labels
        // are written in one pass.
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(BR.primaryText);
      super.requestRebind();
  }
  @Override
  public void setSecondaryText(String SecondaryText) {
      this.secondaryText = SecondaryText;
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(BR.secondaryText);
      super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Both strings are read after the flags are cleared; a setter that runs later raises its bit
    // again and is shown on the next pass.
    java.lang.String primaryText = this.primaryText;
    java.lang.String secondaryText = this.secondaryText;
    // Mask 0x5 means the primary bit or the full bit. After only setSecondaryText the snapshot is
    // 0x2: 0x2 & 0x5 is 0, so the primary label is left alone, while 0x2 & 0x6 is 2 and the
    // secondary label is rewritten.
    if ((dirtyFlags & 0x5L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryLabel, primaryText);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryLabel, secondaryText);
    }
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.primaryText == variableId) {
      // The value must be a String or null; anything else fails the cast.
      setPrimaryText((String) variable);
    } else if (BR.secondaryText == variableId) {
      setSecondaryText((String) variable);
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
