package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means;

import android.view.View;

import com.jaltavo.gc.affinity.mgc.android.api.model.Payment;

/**
 * Row in the payment means list that binds its Payment to a view and can be selected.
 */
public interface PayWithItem {

  Payment getPayment();
  void bindView(View view);
  /** True only for a mean that can be deleted by a swipe (a saved card). */
  default boolean isDeletable() { return false; }
  void select();
  boolean isDefault();

  final class PayWithItemDefaults {
    /**
     * Default used for items: never hidden, whatever the item.
     */
    public static boolean isHidden(PayWithItem item) { return false; }
  }

}
