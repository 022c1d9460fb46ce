/*
 * Drives a fixed-value redeem sheet. Its one String variable, title, is shown in the title view
 * after the Current_balance string and ": ". On a full bind, two included bottom-sheet title bars
 * get a close icon and the Redeem title. The constructor maps fifteen slots and passes fourteen
 * views, two of them child bindings, to CardImageBaseBinding. Bit 0x4 marks a title change and 0x8
 * a full bind; executeBindings snapshots and clears them, then runs both bars' own passes every
 * time. invalidateAll and hasPendingBindings also reach into both child bindings.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.view.CardViewImage;

import pl.droidsonroids.gif.GifImageView;

public class RedeemFixValueBinding extends CardImageBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Fifteen slots: 0 is the root, 1 and 2 are bound views, 3 and 4 are the two included title
    // bindings, and 5 to 14 are views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    // Places the included title layout inside the view at index 0, the root, with its binding in
    // slot 3; the next line puts a second copy inside the view at index 1, with its binding in
    // slot 4.
    sIncludes.setIncludes(0, new String[]{"component_bottom_sheet_title"}, new int[]{3}, new int[]{com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_bottom_sheet_title});
    sIncludes.setIncludes(1, new String[]{"component_bottom_sheet_title"}, new int[]{4}, new int[]{com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_bottom_sheet_title});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.redeemFixValue_cancel, 5);
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.redeemFixValue_confirm, 6);
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.redeemFixValue_codeBlock, 7);
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.textView, 8);
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.pinCode, 9);
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.cardView, 10);
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.textView19, 11);
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.guideline5, 12);
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.redeemFixValue_instruction, 13);
    sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.redeemFixValue_gif, 14);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public RedeemFixValueBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private RedeemFixValueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the base constructor's parameter order, not slot order; for example,
    // the two title bindings arrive as bindings[4] and then bindings[3].
    super(bindingComponent, root, 2
        , (CardViewImage) bindings[10]
        , (ConstraintLayout) bindings[1]
        , (Guideline) bindings[12]
        , (TextView) bindings[9]
        , (TextView) bindings[2]
        , (Button) bindings[5]
        , (FrameLayout) bindings[7]
        , (Button) bindings[6]
        , (GifImageView) bindings[14]
        , (TextView) bindings[13]
        , (BottomSheetTitleBinding) bindings[4]
        , (BottomSheetTitleBinding) bindings[3]
        , (TextView) bindings[8]
        , (TextView) bindings[11]
        );
    this.contentLayout.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
      // The child bindings are invalidated as well, so their own views are fully rebound on the
      // same pass.
      this.bottomBar.invalidateAll();
      this.topBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
      // A pending pass in either child counts, so callers see pending work even when this
      // binding's own flags are clear.
      if (this.bottomBar.hasPendingBindings()) {
            return true;
      }
      if (this.topBar.hasPendingBindings()) {
            return true;
      }
    return false;
  }

  @Override
  public void setTitle(String Title) {
      this.mTitle = Title;
      synchronized(this) {
        // OR keeps a pending full bind, so 0x8 and 0x4 together give 0xc, and both the text and
        // the bars are handled in one pass.
        mDirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(BR.title);
      super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String redeemFixValueTitleViewAndroidStringCurrentBalanceMTitleMtitle = null;
    java.lang.String mTitle = this.mTitle;

    // Mask 0xc is 0x4 or 0x8, so the text is rebuilt on a title change or a full bind. Java string
    // concatenation appends a null title as the word null.
    if ((dirtyFlags & 0xcL) != 0) {
      // read @string/Current_balance + ": " + title
      redeemFixValueTitleViewAndroidStringCurrentBalanceMTitleMtitle = this.titleView.getResources().getString(com.jaltavo.gc.affinity.mgc.android.id.R.string.Current_balance) + ": " + (mTitle);
    }
    // Only a full bind configures the bars, that is, after construction or invalidateAll; setTitle
    // alone leaves them untouched.
    if ((dirtyFlags & 0x8L) != 0) {

        this.topBar.setIconResource(R.drawable.ic_close_3);
        this.topBar.setIconColor(R.drawable.ic_chevron_left);
        this.topBar.setTitleText(getRoot().getResources().getString(R.string.Redeem));
        this.bottomBar.setIconResource(R.drawable.ic_close_3);
        this.bottomBar.setIconColor(R.drawable.ic_chevron_left);
        this.bottomBar.setTitleText(getRoot().getResources().getString(R.string.Redeem));
    }
    if ((dirtyFlags & 0xcL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, redeemFixValueTitleViewAndroidStringCurrentBalanceMTitleMtitle);
    }
    // Runs each child's pending bindings on every pass, whatever bits were set, after the values
    // above have been pushed into the children.
    executeBindingsOn(bottomBar);
    executeBindingsOn(topBar);
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.title == variableId) {
      // The value must be a String or null; anything else fails the cast.
      setTitle((String) variable);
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
