/*
 * Read-only accessor contract exposing an id, name, currency, active flag and decimal balance.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo;

import java.math.BigDecimal;

public interface ChildInfo {
  String id();
  String getCurrency();
  boolean isActive();
  BigDecimal getBalance();
  String getName();
}
