package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history;

/**
 * One card history row, with display text, state flags, points, and removeEntry to drop it.
 */
public interface HistoryEntry {

  String getDateText();
  String name();
  String getStatus();
  String getDescription();
  String getLocation();
  String getNote();
  String getReference();
  String type();
  String getMerchant();
  String getAmountText();
  boolean isCredit();
  int getPoints();
  boolean isCancelable();
  boolean isPending();
  boolean isReversed();
  String getTransactionId();
  String getChannel();
  void removeEntry();

}
