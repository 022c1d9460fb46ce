package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.status;

/**
 * A count paired with the caption shown for it.
 */
public interface CountInfo {

  int getCount();
  String getCaption();

}
