/*
 * Holds five string values for a redeem bottom sheet and the included title binding. Subclasses
 * implement the five setters, and the getters return the stored strings unchanged. The constructor
 * registers the title binding as contained in this one, and the button and web view it receives
 * are not stored.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RedeemBindingBase extends ViewDataBinding {
  public final com.jaltavo.gc.affinity.mgc.android.binding.BottomSheetTitleBinding bottomSheetTitle;

  protected java.lang.String mTitle;
  protected java.lang.String mAmount;
  protected java.lang.String mInstruction;
  protected java.lang.String mLabel;
  protected java.lang.String mBalanceText;
  protected RedeemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.Button called, android.webkit.WebView webview
      , com.jaltavo.gc.affinity.mgc.android.binding.BottomSheetTitleBinding titleLayout
       ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetTitle = titleLayout;
    // Links the included title binding to this binding as its container, so it must come after the
    // field is assigned above.
    setContainedBinding(this.bottomSheetTitle);
  }
  public abstract void setTitle(String Title);
  public abstract void setAmount(String Amount);
  public abstract void setInstruction(String Instruction);
  public abstract void setLabel(String Label);
  public abstract void setBalanceText(String balanceText);
  /**
   * The balance text, as given to setBalanceText.
   */
  public java.lang.String getBalance() {
    // Reads the same field as getBalanceText, so both getters always return the same value.
    return mBalanceText;
  }
  public java.lang.String getTitle() {
    return mTitle;
  }
  public java.lang.String getAmount() {
    return mAmount;
  }
  public java.lang.String getInstruction() {
    return mInstruction;
  }
  public java.lang.String getLabel() {
    return mLabel;
  }
  public java.lang.String getBalanceText() {
    return mBalanceText;
  }
}
