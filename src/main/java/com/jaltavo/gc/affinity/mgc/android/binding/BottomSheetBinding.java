/*
 * Abstract binding for a bottom sheet layout; of the views passed in, it stores only the included
 * title binding and registers it as contained so it rebinds together with this one.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BottomSheetBinding extends ViewDataBinding {

  public final BottomSheetTitleBinding bottomSheetTitle;

  protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout dialogContainer, BottomSheetTitleBinding bottomSheetTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetTitle = bottomSheetTitle;
    setContainedBinding(this.bottomSheetTitle);
  }
}
