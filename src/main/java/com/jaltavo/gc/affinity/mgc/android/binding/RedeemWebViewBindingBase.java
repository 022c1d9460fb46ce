/*
 * Stores the included title binding as a public field and registers it as contained in this
 * binding; the web view container passed by the subclass is accepted but not kept.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RedeemWebViewBindingBase extends ViewDataBinding {
  public final com.jaltavo.gc.affinity.mgc.android.binding.BottomSheetTitleBinding titleLayout;

  protected RedeemWebViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , com.jaltavo.gc.affinity.mgc.android.binding.BottomSheetTitleBinding titleLayout, android.widget.FrameLayout webViewContainer
       ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLayout = titleLayout;
    setContainedBinding(this.titleLayout);
  }
}
