package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.AccountCardsView;

/**
 * Account card row; with no id-only views, every slot comes from layout tags.
 */
public class AccountCardBinding extends AccountCardBindingBase {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  private final android.widget.FrameLayout rootLayout;
  private final android.widget.TextView cardTitle;

  private long mDirtyFlags = -1L;

  public AccountCardBinding(DataBindingComponent bindingComponent,
      View root) {
    // Four slots: the root, the image, the subtitle and the title.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private AccountCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.cardImage.setTag(null);
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.cardTitle = (android.widget.TextView) bindings[3];
    this.cardTitle.setTag(null);
    this.cardSubtitle.setTag(null);
    setRootTag(root);
    r();
  }

  @Override
  public void r() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    x();
  }

  @Override
  public boolean q() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setCardItem(AccountCardsView CardItem) {
      this.cardItem = CardItem;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(17);
      super.x();
  }

  @Override
  protected void h() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String cardItemCardName = null;
    java.lang.String cardItemCardNumber = null;
    android.graphics.drawable.Drawable cardItemCardIcon = null;
    com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.AccountCardsView cardItem = this.cardItem;

    // 0x3 is an item change or a full rebind; a null item clears the icon and both texts.
    if ((dirtyFlags & 0x3L) != 0) {


        if (cardItem != null) {
            // read cardItem.cardName
            cardItemCardName = cardItem.getCardName();
            // read cardItem.cardNumber
            cardItemCardNumber = cardItem.getCardNumber();
            // read cardItem.cardIcon
            cardItemCardIcon = cardItem.getCardIcon();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.m.a_2.a(this.cardImage, cardItemCardIcon);
        androidx.databinding.m.b_2.b(this.cardTitle, cardItemCardName);
        androidx.databinding.m.b_2.b(this.cardSubtitle, cardItemCardNumber);
    }
  }

}
