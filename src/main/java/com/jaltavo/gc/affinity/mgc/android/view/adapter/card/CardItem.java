package com.jaltavo.gc.affinity.mgc.android.view.adapter.card;

import java.math.BigDecimal;

public interface CardItem {
    String id();
    String name();
    String type();
    String getMaskedNumber();
    BigDecimal getAmount();

    boolean isSelected();
    boolean isActive();
    boolean isEnabled();
}
