package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.coupon;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;

/**
 * Coupon display data: expiry, product name, formatted balance and the card it belongs to.
 */
public interface CouponView {

  String getExpiry();
  String getProductName();
  String getBalanceText();
  CardModel getCard();

}
