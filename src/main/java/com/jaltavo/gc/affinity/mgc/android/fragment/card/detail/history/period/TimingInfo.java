package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.period;

/**
 * Titled item carrying its created and updated times as long values.
 */
public interface TimingInfo {

  String getTitle();
  long getCreatedAt();
  long getUpdatedAt();

}
