package com.jaltavo.gc.affinity.mgc.android.fragment.mywoo;

import java.math.BigDecimal;

/**
 * Item with an id, a title and a balance amount.
 */
public interface MyWooView {

  String id();
  String getTitle();
  BigDecimal getBalance2();

}
