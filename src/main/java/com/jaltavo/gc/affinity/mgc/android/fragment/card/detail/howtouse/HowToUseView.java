/*
 * How-to-use screen contract whose only operation asks the view to close.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.howtouse;

public interface HowToUseView {

  void close();

}
