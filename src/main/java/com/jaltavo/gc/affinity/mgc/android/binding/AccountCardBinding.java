/*
 * Binds one AccountCardsView to a card row, putting its icon into an image view and its name and
 * number into two text views. The public constructor maps the inflated views into a four-slot
 * array. It keeps the root and title view itself and passes the image and subtitle views to
 * AccountCardBindingBase. setCardItem stores the item, sets dirty bit 0x1 and schedules a rebind,
 * while invalidateAll sets bit 0x2 instead. executeBindings takes and clears the bits under the
 * lock, then reads the item and writes the three views when either bit is set.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.AccountCardsView;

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

  /**
   * Starts with every bit set; the constructor's call to invalidateAll narrows it to 0x2 before
   * any pass runs.
   */
  private long mDirtyFlags = -1L;

  public AccountCardBinding(DataBindingComponent bindingComponent,
      View root) {
    // The slots are filled from the layout's binding tags: 0 is the root frame, 1 the image, 2 the
    // subtitle and 3 the title. No ids or includes are mapped, so both tables are null.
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
    // Stores this binding on the root view. invalidateAll runs last so that the first pass writes
    // every view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public void setCardItem(AccountCardsView CardItem) {
      this.cardItem = CardItem;
      synchronized(this) {
        // OR keeps a pending full-bind bit, so a pending 0x2 becomes 0x3 and the 0x3 test in
        // executeBindings still passes in a single pass.
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(BR.cardItem);
      super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing in one locked step means a setter that runs after the lock is
        // released sets its bit again and gets its own pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String cardItemCardName = null;
    java.lang.String cardItemCardNumber = null;
    android.graphics.drawable.Drawable cardItemCardIcon = null;
    com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.AccountCardsView cardItem = this.cardItem;

    if ((dirtyFlags & 0x3L) != 0) {


        // With a null item all three values stay null, and the image and both text views are set
        // to null rather than keeping old content.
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

        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.cardImage, cardItemCardIcon);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardTitle, cardItemCardName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardSubtitle, cardItemCardNumber);
    }
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.cardItem == variableId) {
      setCardItem((com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.AccountCardsView) variable);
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
