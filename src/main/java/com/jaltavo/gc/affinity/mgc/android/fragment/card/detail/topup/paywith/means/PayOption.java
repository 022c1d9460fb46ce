/*
 * Payment option contract exposing a value plus a label and subtitle for display.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means;

public interface PayOption {

  String value();
  String getLabel();
  String getSubtitle();

}
