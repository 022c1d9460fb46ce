/*
 * Callbacks for the pay-with flow: retry, show, hide, dismiss and reset events.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means;

public interface PayWithListener {

  void onRetry();
  void onShow();
  void onHide();
  void onDismiss();
  void onReset();

}
