package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith;

import java.math.BigDecimal;

/**
 * Payment method for a top-up, with amount limits, fee, currency symbol, availability and
 * selection state.
 */
public interface PayWithView {

  String getCurrency();
  BigDecimal getMinAmount();
  BigDecimal getMaxAmount();
  boolean isAvailable();
  String getName();
  String getIconUrl();
  String getHint();
  BigDecimal getFee();
  String getSymbol();
  boolean isSelected();

}
