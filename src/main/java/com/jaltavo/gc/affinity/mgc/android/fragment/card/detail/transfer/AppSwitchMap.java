/*
 * Maps each AppUtils.App constant, by ordinal, to a case number from 1 to 6 so code can switch on
 * an app.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer;

import com.jaltavo.gc.affinity.mgc.android.util.AppUtils;

public final class AppSwitchMap {

  // Case index for each AppUtils.App constant, indexed by ordinal
  public static final int[] SWITCH_MAP = new int[AppUtils.App.values().length];

  static {
    // Any constant not assigned below keeps the array default of 0.
    SWITCH_MAP[AppUtils.App.LINE.ordinal()] = 1;
    SWITCH_MAP[AppUtils.App.TELEGRAM.ordinal()] = 2;
    SWITCH_MAP[AppUtils.App.VIBER.ordinal()] = 3;
    SWITCH_MAP[AppUtils.App.VKONTAKTE.ordinal()] = 4;
    SWITCH_MAP[AppUtils.App.WE_CHAT.ordinal()] = 5;
    SWITCH_MAP[AppUtils.App.WHATS_APP.ordinal()] = 6;
  }

}
