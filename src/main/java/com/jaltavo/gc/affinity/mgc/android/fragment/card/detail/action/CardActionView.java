/*
 * Card detail action contract: a label to show and the action it runs.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action;

public interface CardActionView {

  String getLabel();
  void performAction();

}
