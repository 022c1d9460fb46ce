package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry;

/**
 * Binds a HistoryEntry to the title, container and subtitle views. Bit 0x1 means the history
 * changed and bit 0x2 means a full rebind.
 */
public class HistoryDetailBindingImpl extends HistoryDetailBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public HistoryDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four views are mapped: index 0 is the root, 1 the title, 3 the container and 2 the subtitle.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private HistoryDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (FrameLayout) bindings[3]
        , (TextView) bindings[2]
        );

    this.title.setTag(null);
    this.historyMoreMediaBlock.setTag(null);
    this.subtitle.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Sets only the full-rebind bit. Any pending 0x1 is replaced, but 0x2 already covers it.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public void setHistory(HistoryEntry History) {
    this.mHistory = History;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.history);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry history = mHistory;
    java.lang.String locationString = null;
    java.lang.String merchantString = null;
    boolean isCredit = false;
    int historyLocationEmptyViewGONEViewVISIBLE = 0;
    int historyGetMerchantIsEmptyViewGONEViewVISIBLE = 0;
    boolean historyLocationEmpty = false;
    boolean historyMerchantEmpty = false;
    int historyIsCreditViewVISIBLEViewGONE = 0;

    // 0x1: history changed, 0x2: full rebind
    if ((dirtyFlags & 0x3L) != 0) {
            // With a null history, merchant and location stay null and isCredit stays false. The
            // texts are then cleared and both labels are shown, because an absent string is not
            // counted as empty.
            if (history != null) {
                // read history.merchant
                merchantString = history.getMerchant();
                // read history.credit
                isCredit = history.isCredit();
                // read history.location
                locationString = history.getLocation();
            }
        if((dirtyFlags & 0x3L) != 0) {
            if(isCredit) {
                    // Bits 0x4 to 0x80 record which branch was taken, but only the low bits 0x3
                    // are tested afterwards, so they do not change the output.
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        if (merchantString != null) {
            // read history.merchant.empty
            historyMerchantEmpty = merchantString.isEmpty();
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(historyMerchantEmpty) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }

        // read history.isCredit() ? View.VISIBLE : View.GONE
        historyIsCreditViewVISIBLEViewGONE = ((isCredit) ? (View.VISIBLE) : (View.GONE));
        // The title shows the location and is hidden only when the location is an empty string.
        // The credit container is shown only for credit entries.
        if (locationString != null) {
            // read history.location.empty
            historyLocationEmpty = locationString.isEmpty();
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(historyLocationEmpty) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }

        // read history.getMerchant().isEmpty() ? View.GONE : View.VISIBLE
        historyGetMerchantIsEmptyViewGONEViewVISIBLE = ((historyMerchantEmpty) ? (View.GONE) : (View.VISIBLE));
        // read history.location.empty ? View.GONE : View.VISIBLE
        historyLocationEmptyViewGONEViewVISIBLE = ((historyLocationEmpty) ? (View.GONE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.title, locationString);
        this.title.setVisibility(historyLocationEmptyViewGONEViewVISIBLE);
        this.historyMoreMediaBlock.setVisibility(historyIsCreditViewVISIBLEViewGONE);
        this.subtitle.setVisibility(historyGetMerchantIsEmptyViewGONEViewVISIBLE);
        TextViewBindingAdapter.setText(this.subtitle, merchantString);
    }
  }

  /**
   * Sends a BR variable id to its setter; false for an id this layout does not declare.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.history == variableId) {
      setHistory((com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry) variable);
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
