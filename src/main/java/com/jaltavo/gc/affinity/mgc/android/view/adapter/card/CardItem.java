/*
 * Display contract for a card entry: identity, image URL, formatted balance, bonus rate and
 * visibility flags.
 */
package com.jaltavo.gc.affinity.mgc.android.view.adapter.card;

import java.math.BigDecimal;

public interface CardItem {
    String id();
    String name();
    String imageUrl();
    String getFormattedBalance();
    BigDecimal getBonusRate();

    boolean isBalanceShown();
    boolean isFixedValue();
    boolean isBonusShown();
}
