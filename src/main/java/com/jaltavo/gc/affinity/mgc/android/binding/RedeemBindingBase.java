package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a redeem sheet; only the title include is stored, and the button and web view arguments
 * are dropped.
 */
public abstract class RedeemBindingBase extends ViewDataBinding {
  public final com.jaltavo.gc.affinity.mgc.android.binding.BottomSheetTitleBinding titleLayout;

  protected java.lang.String title;
  protected java.lang.String amount;
  protected java.lang.String instruction;
  protected java.lang.String label;
  protected java.lang.String balance;
  protected RedeemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.Button called, android.webkit.WebView webview
      , com.jaltavo.gc.affinity.mgc.android.binding.BottomSheetTitleBinding titleLayout
       ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLayout = titleLayout;
    // Registering the include lets this binding track its pending changes.
    setContainedBinding(this.titleLayout);
  }
  public abstract void setTitle(String Title);
  public abstract void setAmount(String Amount);
  public abstract void setInstruction(String Instruction);
  public abstract void setLabel(String Label);
  public abstract void setBalanceText(String balanceText);
  /**
   * The balance field is returned as it is, and no code here assigns it.
   */
  public java.lang.String getBalance() {
    return balance;
  }
}
