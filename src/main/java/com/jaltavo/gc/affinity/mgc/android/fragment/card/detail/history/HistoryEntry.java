package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history;

/**
 * One card history row, with display text, media URLs, state flags, a status colour, and
 * onRedoClicked for its redo action.
 */
public interface HistoryEntry {

  String getDateText();
  String name();
  String getVideoUrl();
  String getFormattedAmount();
  String getDetailText();
  String getNote();
  String getAudioUrl();
  String type();
  String getMessage();
  String getStatusCaption();
  boolean hasMedia();
  int getStatusColor();
  boolean isExpandable();
  boolean isPending();
  boolean isReversed();
  String getImageUrl();
  String getCardProductName();
  void onRedoClicked();

}
