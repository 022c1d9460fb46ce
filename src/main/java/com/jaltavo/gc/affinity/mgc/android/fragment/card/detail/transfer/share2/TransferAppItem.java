/*
 * Transfer target app, described by display name, icon and Android package name.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share2;

import android.graphics.drawable.Drawable;

public interface TransferAppItem {

  String getName();
  Drawable getIcon();
  String getPackageName();

}
