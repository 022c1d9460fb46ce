/*
 * Keeps the two strings shown by a string-pair row for subclasses, which implement both setters
 * and do the view updates; no views are held here.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class StringPairBindingBase extends ViewDataBinding {

  protected java.lang.String primaryText;
  protected java.lang.String secondaryText;

  protected StringPairBindingBase(Object _bindingComponent, View _root, int _localFieldCount
       ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setPrimaryText(String PrimaryText);
  public abstract void setSecondaryText(String SecondaryText);
}
