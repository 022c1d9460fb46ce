/*
 * Renders a label and a hint text from three variables. Each setter stores its value, ORs its own
 * dirty bit and requests a rebind. executeBindings then snapshots the bits and touches only the
 * views whose inputs changed, with 0x8 standing for a full rebind. A zero or null color falls back
 * to the theme color, and both text views always share one color.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class AmountLabelBindingImpl extends AmountLabelBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  private final LinearLayout mboundView0;

  private final TextView mboundView2;

  /**
   * -1 leaves every bit dirty until the first executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public AmountLabelBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three slots: 0 is the root LinearLayout, 1 the label and 2 the hint text view, all located
    // by binding tags since no ids are mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private AmountLabelBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        );

    this.label.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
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
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public void setLabelColor(Integer LabelColor) {
    this.mLabelColor = LabelColor;
    synchronized(this) {
        // OR-ing keeps earlier unapplied changes, so several setter calls made before the rebind
        // runs merge into one pass.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.labelColor);
    super.requestRebind();
  }

  @Override
  public void setLabelText(String LabelText) {
    this.mLabelText = LabelText;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.labelText);
    super.requestRebind();
  }

  @Override
  public void setHintText(String HintText) {
    this.mHintText = HintText;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.hintText);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Clearing under the lock means a setter running during this pass marks its change for the
        // following pass.
        mDirtyFlags = 0;
    }
    java.lang.String hintText = mHintText;
    java.lang.Integer labelColor = mLabelColor;
    java.lang.String labelText = mLabelText;
    int labelColorValue = 0;
    boolean labelColorIsZero = false;
    int labelColorResolved = 0;
    int textColor = 0;

    // 0x1: hint, 0x2: label color, 0x4: label text, 0x8: full rebind
    if ((dirtyFlags & 0xaL) != 0) {
        // safeUnbox maps a null color to 0, so null and 0 both select the theme color.
        labelColorValue = ViewDataBinding.safeUnbox(labelColor);
        // read labelColor == 0
        labelColorIsZero = labelColorValue == 0;
        if((dirtyFlags & 0xaL) != 0) {
            if(labelColorIsZero) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
    }
    if ((dirtyFlags & 0x10L) != 0) {
        // The value is used as a color resource id, not as an ARGB color.
        labelColorResolved = ContextCompat.getColor(getRoot().getContext(), labelColorValue);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        // read (labelColor == 0) ? @color/theme_color_g2 : labelColor
        textColor = labelColorIsZero
            ? ContextCompat.getColor(getRoot().getContext(), R.color.theme_color_g2)
            : labelColorResolved;
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // Example: setLabelText alone sets 0x4; 0x4 & 0xc is nonzero, so the text updates, while
        // 0x4 & 0xa is zero and the colors stay as they are.
        TextViewBindingAdapter.setText(this.label, labelText);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        this.label.setTextColor(textColor);
        this.mboundView2.setTextColor(textColor);
    }
    if ((dirtyFlags & 0x9L) != 0) {
        // The hint reacts to bit 0x1 or a full rebind, independently of the label text.
        TextViewBindingAdapter.setText(this.mboundView2, hintText);
    }
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.labelColor == variableId) {
      setLabelColor((Integer) variable);
    } else if (BR.labelText == variableId) {
      setLabelText((String) variable);
    } else if (BR.hintText == variableId) {
      setHintText((String) variable);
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
