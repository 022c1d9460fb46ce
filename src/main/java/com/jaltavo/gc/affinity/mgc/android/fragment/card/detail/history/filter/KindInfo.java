package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter;

/**
 * History filter kind: a display label and a type code.
 */
public interface KindInfo {

  String getLabel();
  String type();

}
