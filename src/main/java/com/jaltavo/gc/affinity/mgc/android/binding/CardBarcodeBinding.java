package com.jaltavo.gc.affinity.mgc.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * Binding for the card barcode layout; the name and barcode image are both drawn from one
 * CardModel.
 */
public class CardBarcodeBinding extends CardModelBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.payBarcode_copyButton, 3);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public CardBarcodeBinding(DataBindingComponent bindingComponent,
      View root) {
    // Four slots: 0 is the root, 1 and 2 are tagged views, and 3 is the copy button found by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private CardBarcodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameView.setTag(null);
    this.backImage.setTag(null);
    setRootTag(root);
    r();
  }

  @Override
  public void r() {
    synchronized(this) {
        // 0x2 forces a full bind; setCard adds 0x1. h() tests both as 0x3.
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
  public void setCard(CardModel Card) {
      this.card = Card;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(6);
      super.x();
  }

  @Override
  protected void h() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    CardModel card = this.card;

    // Both helpers are called even when card is null, so they must handle a null model.
    if ((dirtyFlags & 0x3L) != 0) {
        com.jaltavo.gc.affinity.mgc.android.util.card.CardBindingsKt.showCardText(this.nameView, card);
        com.jaltavo.gc.affinity.mgc.android.util.card.CardBindingsKt.loadBarcode(this.backImage, card);
    }
  }

}
