/*
 * Abstract binding for a single text label layout; it exposes the label view, and getLabelText
 * returns whatever mText holds, which stays null until a subclass assigns it.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TextLabelBinding extends ViewDataBinding {

  public final TextView label;

  protected String mText;

  protected TextLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  public abstract void setLabelText(String text);

  public String getLabelText() {
    return mText;
  }
}
