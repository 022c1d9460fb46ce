package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter;

/**
 * History filter kind identified by a key and a type string.
 */
public interface KindInfo {

  String getKey();
  String type();

}
