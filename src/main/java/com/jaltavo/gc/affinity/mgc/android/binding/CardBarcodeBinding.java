/*
 * Binds a CardModel to a barcode layout: the showCardText and loadBarcode helpers draw the card's
 * text and barcode image. setCard stores the card, sets bit 0x1, notifies listeners of BR.card and
 * schedules a rebind. executeBindings clears the bits under the lock and, when any bit of 0x3 is
 * set, calls both helpers with the same card. The copy button is only found by id and gets no
 * binding.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.id.R;

public class CardBarcodeBinding extends CardModelBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The copy button has no binding expression, so its id places it in slot 3 of the mapped
    // array.
    sViewsWithIds.put(R.id.payBarcode_copyButton, 3);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public CardBarcodeBinding(DataBindingComponent bindingComponent,
      View root) {
    // Four slots: 0 is the root, 1 the barcode image, 2 the code text and 3 the copy button.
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
    // Only the root and the two views with binding expressions have their tags cleared; the copy
    // button, matched by id, is not touched.
    this.payBarcodeCodeText.setTag(null);
    this.payBarcodeImageView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 forces a full bind; setCard adds 0x1. executeBindings() tests both as 0x3.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
      notifyPropertyChanged(BR.card);
      super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The snapshot and the reset happen together, so a setCard call made during the pass
        // raises bit 0x1 again and is bound on the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The card is read once, after the flags are cleared, so both helpers receive the same
    // reference, possibly null; how null is handled is up to each helper.
    CardModel card = this.card;

    if ((dirtyFlags & 0x3L) != 0) {
        com.jaltavo.gc.affinity.mgc.android.util.card.CardBindingsKt.showCardText(this.payBarcodeCodeText, card);
        com.jaltavo.gc.affinity.mgc.android.util.card.CardBindingsKt.loadBarcode(this.payBarcodeImageView, card);
    }
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.card == variableId) {
      setCard((com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * No observable field is registered, so no field change is handled here.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
