/*
 * Holds a card row's image and subtitle views as public fields and the bound AccountCardsView for
 * subclasses. The subclass supplies the views from its mapped array and implements setCardItem to
 * store the item and schedule a rebind.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AccountCardBindingBase extends ViewDataBinding {
  public final android.widget.ImageView cardImage;
  public final android.widget.TextView cardSubtitle;

  protected com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.AccountCardsView cardItem;
  protected AccountCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView cardImage, android.widget.TextView cardSubtitle
       ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImage = cardImage;
    this.cardSubtitle = cardSubtitle;
  }
  public abstract void setCardItem(com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.AccountCardsView CardItem);
}
