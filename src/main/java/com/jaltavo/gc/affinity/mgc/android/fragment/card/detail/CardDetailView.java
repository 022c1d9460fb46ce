package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail;

import android.graphics.drawable.Drawable;

/**
 * Card detail screen contract: title, icon, and an action to run.
 */
public interface CardDetailView {

  String getTitle();
  Drawable getIcon();
  void performAction();

}
