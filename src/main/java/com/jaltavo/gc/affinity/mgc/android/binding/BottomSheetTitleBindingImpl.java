/*
 * Binds the title bar from three variables. Each setter stores its value, ORs one dirty bit and
 * requests a rebind. executeBindings snapshots and clears the bits, unboxes the integers and
 * updates only the views whose bit, or the full-rebind bit 0x8, is set. Icons are applied through
 * ImageBindingsKt.setImageResourceId and the title through the standard text adapter.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.card.ImageBindingsKt;

public class BottomSheetTitleBindingImpl extends BottomSheetTitleBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the background view is found by id, into slot 4; the rest are located by binding tags.
    sViewsWithIds.put(R.id.componentBottomSheet_background, 4);
  }

  private final ConstraintLayout mboundView0;

  /**
   * -1 keeps every bit dirty until the first pass clears it.
   */
  private long mDirtyFlags = -1L;

  public BottomSheetTitleBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private BottomSheetTitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from the parameter order: slot 3 is the left icon, slot 1 the right icon
    // and slot 2 the title.
    super(bindingComponent, root, 0
        , (View) bindings[4]
        , (ImageView) bindings[3]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );

    this.leftIcon.setTag(null);
    this.rightIcon.setTag(null);
    this.titleLabel.setTag(null);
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
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x8 is the full-rebind bit included in every mask of executeBindings, so all three views
        // are refreshed.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public void setIconResource(Integer IconResource) {
    this.mIconResource = IconResource;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.iconResource);
    super.requestRebind();
  }

  @Override
  public void setIconColor(Integer IconColor) {
    this.mIconColor = IconColor;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.iconColor);
    super.requestRebind();
  }

  @Override
  public void setTitleText(String TitleText) {
    this.mTitleText = TitleText;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.titleText);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Snapshot and clear under the lock so a setter called during the pass schedules another
        // one.
        mDirtyFlags = 0;
    }
    java.lang.Integer iconColor = mIconColor;
    java.lang.String titleText = mTitleText;
    java.lang.Integer iconResource = mIconResource;
    int iconResourceId = 0;
    // 0x1: icon color, 0x2: title text, 0x4: icon resource, 0x8: full rebind
    int iconColorId = ((dirtyFlags & 0x9L) != 0) ? ViewDataBinding.safeUnbox(iconColor) : 0;

    if ((dirtyFlags & 0xcL) != 0) {
        // safeUnbox turns a null resource into 0, which is then what reaches the left icon.
        iconResourceId = ViewDataBinding.safeUnbox(iconResource);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // Example: setIconResource alone sets 0x4; only 0x4 & 0xc is nonzero, so just the left
        // icon changes while the right icon and title stay put.
        ImageBindingsKt.setImageResourceId(this.leftIcon, iconResourceId);
    }
    if ((dirtyFlags & 0x9L) != 0) {
        ImageBindingsKt.setImageResourceId(this.rightIcon, iconColorId);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        TextViewBindingAdapter.setText(this.titleLabel, titleText);
    }
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // A value of the wrong type for a known id fails with ClassCastException at the cast.
    boolean variableSet = true;
    if (BR.iconResource == variableId) {
      setIconResource((Integer) variable);
    } else if (BR.iconColor == variableId) {
      setIconColor((Integer) variable);
    } else if (BR.titleText == variableId) {
      setTitleText((String) variable);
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
