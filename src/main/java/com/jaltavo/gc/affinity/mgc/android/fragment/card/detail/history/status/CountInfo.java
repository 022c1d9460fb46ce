package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.status;

/**
 * A status colour paired with the caption shown for it.
 */
public interface CountInfo {

  int getColor();
  String getCaption();

}
