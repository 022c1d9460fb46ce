/*
 * setItem and setAdapter store their value, raise a dirty bit and request a rebind.
 * executeBindings later takes a snapshot of the bits and, when the item changed or a full
 * invalidation is pending, copies the entry's texts, colour and three visibilities into the views.
 * Click listeners are attached only on full invalidation and reach onItemClick with a position
 * number: 1 calls the item's onRedoClicked and 2 calls the adapter's onAction. The included block
 * is invalidated, checked for pending work and executed together with this binding.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryAdapter;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry;
import com.jaltavo.gc.affinity.mgc.android.ui.adapter.PositionClickListener;
import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * Binds a HistoryEntry and a HistoryAdapter.HistoryActionListener onto the history item layout.
 * The included component_history_more layout is held as historyItemMoreBlock and gets the same
 * entry.
 */
public class HistoryItemBindingImpl extends HistoryItemBinding
    implements PositionClickListener.ItemClickHandler {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable private static final SparseIntArray sViewsWithIds;

  static {
    // Sized to the 11 binding slots. The entry for slot 0 says the root holds the
    // component_history_more include, whose binding is placed in slot 10.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(
        0, new String[]{"component_history_more"},
        new int[]{10}, new int[]{R.layout.component_history_more}
    );
    sViewsWithIds = null;
  }

  private final ConstraintLayout rootLayout;
  @Nullable private final TextView detailText;
  /**
   * Both listeners are built once in the constructor with fixed positions, 1 for primary and 2 for
   * secondary, which onItemClick uses to pick its action.
   */
  @Nullable private final View.OnClickListener onPrimaryClick;
  @Nullable private final View.OnClickListener onSecondaryClick;

  /**
   * Flag bits: 2 means item changed, 4 means adapter changed, 8 means full invalidation. It
   * starts with every bit set, so no change is lost before the constructor's invalidateAll runs.
   */
  private long dirtyFlags = -1L;

  public HistoryItemBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(
        bindingComponent, root,
        ViewDataBinding.mapBindings(
            bindingComponent, root, 11, sIncludes, sViewsWithIds)
    );
  }

  private HistoryItemBindingImpl(
      final DataBindingComponent bindingComponent,
      final View root, final Object[] bindings) {
    // Slot 10 holds the included binding and the remaining slots are TextViews. Slot 5 is not
    // passed to the base and is kept here as detailText, and slot 0 is the root.
    super(bindingComponent, root, 1, (HistoryDetailBinding) bindings[10],
        (TextView) bindings[2], (TextView) bindings[9], (TextView) bindings[3],
        (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[8],
        (TextView) bindings[7], (TextView) bindings[1]);
    this.dateView.setTag(null);
    this.historyMoreMoreBlock.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.detailText = (TextView) bindings[5];
    this.detailText.setTag(null);
    this.typeView.setTag(null);
    this.amountView.setTag(null);
    this.balanceView.setTag(null);
    this.descriptionView.setTag(null);
    this.statusView.setTag(null);
    this.referenceView.setTag(null);
    setRootTag(root);
    // These are created before invalidateAll, so the first executeBindings, which attaches
    // listeners only under full invalidation, finds them non-null.
    this.onSecondaryClick = new PositionClickListener(this, 2);
    this.onPrimaryClick = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void setItem(
      @Nullable final HistoryEntry item) {
    this.item = item;
    synchronized (this) {
      // OR keeps the bits already pending. An item set while a full invalidation waits leaves 0xa,
      // and executeBindings handles both in one pass.
      dirtyFlags |= 2L;
    }
    // Observers of this binding's item property are told before the rebind is scheduled.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public void setAdapter(
      @Nullable final HistoryAdapter.HistoryActionListener adapter) {
    this.adapter = adapter;
    synchronized (this) {
      dirtyFlags |= 4L;
    }
    notifyPropertyChanged(BR.adapter);
    super.requestRebind();
  }

  @Override
  public final void onItemClick(final int position, final View v) {
    // Any position other than 1 or 2 does nothing.
    switch (position) {
      case 1: {
        // localize variables for thread safety
        final HistoryEntry item = this.item;
        // True when item is non-null. A click on the primary view with no item bound does nothing.
        final boolean itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
          item.onRedoClicked();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        final HistoryAdapter.HistoryActionListener adapter = this.adapter;
        final boolean adapterJavaLangObjectNull = (adapter) != (null);
        if (adapterJavaLangObjectNull) {
          adapter.onAction();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing under the lock means a setter running during this pass raises its bit
      // for the next pass instead of having it erased after the views are written.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // The item is read once, so every view in this pass is written from the same entry even if
    // setItem runs meanwhile.
    final HistoryEntry item = this.item;
    String productNameText = null;
    String nameText = null;
    String noteText = null;
    String typeText = null;
    String statusCaption = null;
    String dateText = null;
    String formattedAmount = null;
    // With a null item these defaults survive. A balanceColor of 0 used as a text colour is fully
    // transparent.
    int balanceColor = 0;
    int timeVisibility = 0;
    int balanceVisibility = 0;
    int descriptionVisibility = 0;

    // 0xa covers item changed (2) and full invalidation (8). An adapter change on its own (4)
    // rewrites no view, because the adapter is only read when a click happens.
    if ((dirtyFlags & 0xaL) != 0) {
      boolean isPending = false;
      boolean isExpandable = false;
      boolean isReversed = false;
      final boolean itemJavaLangObjectNull = (item) != (null);
      if (itemJavaLangObjectNull) {
        productNameText = item.getCardProductName();
        isPending = item.isPending();
        nameText = item.name();
        noteText = item.getNote();
        typeText = item.type();
        isExpandable = item.isExpandable();
        statusCaption = item.getStatusCaption();
        isReversed = item.isReversed();
        dateText = item.getDateText();
        // The value from getStatusColor is passed straight to balanceView as a text colour int.
        balanceColor = item.getStatusColor();
        formattedAmount = item.getFormattedAmount();
      }

      if ((dirtyFlags & 0xaL) != 0) {
        dirtyFlags |=
            (isPending)
                ? 0x80L
                : 0x40L;
      }
      if ((dirtyFlags & 0xaL) != 0) {
        dirtyFlags |=
            (isExpandable)
                ? 0x20L
                : 0x10L;
      }
      if ((dirtyFlags & 0xaL) != 0) {
        dirtyFlags |=
            (isReversed)
                ? 0x200L
                : 0x100L;
      }
      // With a null item all three booleans stay false, so these three views become GONE.
      balanceVisibility =
          (isPending)
              ? View.VISIBLE
              : View.GONE;
      // The more block is shown only for an expandable entry.
      timeVisibility =
          (isExpandable)
              ? View.VISIBLE
              : View.GONE;
      descriptionVisibility =
          (isReversed)
              ? View.VISIBLE
              : View.GONE;
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // The included block receives the same entry, null included.
      this.historyItemMoreBlock.setHistory(item);
      // Each view shows what its call passes: dateView the product name, typeView the note,
      // amountView the type, statusView the name and referenceView the date text.
      TextViewBindingAdapter.setText(this.dateView, productNameText);
      this.historyMoreMoreBlock.setVisibility(timeVisibility);
      TextViewBindingAdapter.setText(this.detailText, formattedAmount);
      TextViewBindingAdapter.setText(this.typeView, noteText);
      TextViewBindingAdapter.setText(this.amountView, typeText);
      TextViewBindingAdapter.setText(this.balanceView, statusCaption);
      this.balanceView.setTextColor(balanceColor);
      this.balanceView.setVisibility(balanceVisibility);
      this.descriptionView.setVisibility(descriptionVisibility);
      TextViewBindingAdapter.setText(this.statusView, nameText);
      TextViewBindingAdapter.setText(this.referenceView, dateText);
    }
    // Only a full invalidation sets bit 8. Listeners are therefore attached at construction and
    // after invalidateAll, never on a plain item or adapter change.
    if ((dirtyFlags & 0x8L) != 0) {
      this.historyMoreMoreBlock.setOnClickListener(this.onSecondaryClick);
      this.descriptionView.setOnClickListener(this.onPrimaryClick);
    }
    // Runs the included block's pending work in this same pass, after setHistory has handed it the
    // entry.
    ViewDataBinding.executeBindingsOn(this.historyItemMoreBlock);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included block also counts, so a rebind is reported even when this
    // binding's own flags are 0.
    if (historyItemMoreBlock.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The value is assigned rather than ORed in: bit 8 already passes the 0xa mask, so any other
      // pending bits would add nothing.
      dirtyFlags = 8L;
    }
    // The included block is invalidated along with this one, so both rewrite their views in the
    // next pass.
    historyItemMoreBlock.invalidateAll();
    requestRebind();
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.item == variableId) {
      // A value of the wrong type for the id fails this cast with a ClassCastException.
      setItem((com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry) variable);
    } else if (BR.adapter == variableId) {
      setAdapter((com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryAdapter.HistoryActionListener) variable);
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
