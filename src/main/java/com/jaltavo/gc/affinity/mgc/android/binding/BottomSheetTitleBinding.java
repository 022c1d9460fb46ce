/*
 * Abstract binding for a bottom sheet title bar: it exposes a left icon, a right icon and a title
 * label, and holds the icon resource, icon color and title text that the abstract setters store
 * for the next rebind.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BottomSheetTitleBinding extends ViewDataBinding {

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView titleLabel;

  protected Integer mIconResource;

  protected Integer mIconColor;

  protected String mTitleText;

  protected BottomSheetTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View componentBottomSheetBackground, ImageView leftIcon, ImageView rightIcon,
      TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleLabel = titleLabel;
  }

  public abstract void setIconResource(Integer iconResource);

  public abstract void setIconColor(Integer iconColor);

  public abstract void setTitleText(String titleText);
}
