/*
 * Contract for an account card row: card number, name, expiry flag and icon, plus a refresh hook.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account.cards;

import android.graphics.drawable.Drawable;

public interface AccountCardsView {

  String getCardNumber();
  String getCardName();
  boolean isExpired();
  Drawable getCardIcon();
  void onRefresh();

}
