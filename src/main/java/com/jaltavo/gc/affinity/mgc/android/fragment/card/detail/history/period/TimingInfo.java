package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.period;

/**
 * Titled time range carrying its start and end times as long values.
 */
public interface TimingInfo {

  String getTitle();
  long getStartTime();
  long getEndTime();

}
