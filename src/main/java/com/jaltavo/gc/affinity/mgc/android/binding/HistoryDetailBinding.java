/*
 * Abstract binding for one history detail row: it exposes a title, a subtitle and a media
 * container, and holds the HistoryEntry that setHistory stores for the next rebind.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.HistoryEntry;

public abstract class HistoryDetailBinding extends ViewDataBinding {

  public final TextView title;

  public final FrameLayout historyMoreMediaBlock;

  public final TextView subtitle;

  protected HistoryEntry mHistory;

  protected HistoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, FrameLayout container, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    // The container parameter is stored as the media block.
    this.historyMoreMediaBlock = container;
    this.subtitle = subtitle;
  }

  public abstract void setHistory(HistoryEntry history);
}
