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
    java.lang.String detailString = null;
    java.lang.String messageString = null;
    boolean hasMedia = false;
    int historyDetailEmptyViewGONEViewVISIBLE = 0;
    int historyGetMessageIsEmptyViewGONEViewVISIBLE = 0;
    boolean historyDetailEmpty = false;
    boolean historyMessageEmpty = false;
    int historyHasMediaViewVISIBLEViewGONE = 0;

    // 0x1: history changed, 0x2: full rebind
    if ((dirtyFlags & 0x3L) != 0) {
            // With a null history, message and detail text stay null and hasMedia stays false. The
            // texts are then cleared and both labels are shown, because an absent string is not
            // counted as empty.
            if (history != null) {
                // read history.message
                messageString = history.getMessage();
                // read history.hasMedia
                hasMedia = history.hasMedia();
                // read history.detailText
                detailString = history.getDetailText();
            }
        if((dirtyFlags & 0x3L) != 0) {
            if(hasMedia) {
                    // Bits 0x4 to 0x80 record which branch was taken, but only the low bits 0x3
                    // are tested afterwards, so they do not change the output.
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        if (messageString != null) {
            // read history.message.empty
            historyMessageEmpty = messageString.isEmpty();
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(historyMessageEmpty) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }

        // read history.hasMedia() ? View.VISIBLE : View.GONE
        historyHasMediaViewVISIBLEViewGONE = ((hasMedia) ? (View.VISIBLE) : (View.GONE));
        // The title shows the detail text and is hidden only when it is an empty string.
        // The media container is shown only for entries with media.
        if (detailString != null) {
            // read history.detailText.empty
            historyDetailEmpty = detailString.isEmpty();
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(historyDetailEmpty) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }

        // read history.getMessage().isEmpty() ? View.GONE : View.VISIBLE
        historyGetMessageIsEmptyViewGONEViewVISIBLE = ((historyMessageEmpty) ? (View.GONE) : (View.VISIBLE));
        // read history.detailText.empty ? View.GONE : View.VISIBLE
        historyDetailEmptyViewGONEViewVISIBLE = ((historyDetailEmpty) ? (View.GONE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.title, detailString);
        this.title.setVisibility(historyDetailEmptyViewGONEViewVISIBLE);
        this.historyMoreMediaBlock.setVisibility(historyHasMediaViewVISIBLEViewGONE);
        this.subtitle.setVisibility(historyGetMessageIsEmptyViewGONEViewVISIBLE);
        TextViewBindingAdapter.setText(this.subtitle, messageString);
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
