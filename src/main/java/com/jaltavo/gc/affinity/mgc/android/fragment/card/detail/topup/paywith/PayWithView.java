package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith;

import java.math.BigDecimal;

/**
 * Top-up amount option: the amount paid, the bonus or discount and the amount gained, with their
 * display texts, the currency sign and whether the sign comes before the amount.
 */
public interface PayWithView {

  String getPayAmountText();
  BigDecimal getPayAmount();
  BigDecimal getBonusDiscount();
  boolean isAvailable();
  String getBonusDiscountText();
  String getCurrencySign();
  String getGainAmountText();
  BigDecimal getGainAmount();
  String getBonusDiscountWithSymbol();
  boolean isSymbolAtStart();

}
