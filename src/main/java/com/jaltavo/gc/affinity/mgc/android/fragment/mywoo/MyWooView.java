package com.jaltavo.gc.affinity.mgc.android.fragment.mywoo;

import java.math.BigDecimal;

/**
 * Item with an id, a currency code and a balance amount.
 */
public interface MyWooView {

  String id();
  String getCurrencyCode();
  BigDecimal getBalance();

}
