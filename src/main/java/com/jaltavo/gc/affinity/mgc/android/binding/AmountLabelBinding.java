/*
 * Abstract binding for an amount label layout: it exposes the label TextView and holds the label
 * text, label color and hint text that the abstract setters store for the next rebind.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AmountLabelBinding extends ViewDataBinding {

  public final TextView label;

  protected String mLabelText;

  protected Integer mLabelColor;

  protected String mHintText;

  protected AmountLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  public abstract void setLabelText(String labelText);

  public abstract void setLabelColor(Integer labelColor);

  public abstract void setHintText(String hintText);
}
