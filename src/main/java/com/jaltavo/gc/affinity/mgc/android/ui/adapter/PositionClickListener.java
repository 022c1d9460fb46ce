/*
 * Forwards a view click, with a list position fixed at construction, to an ItemClickHandler.
 */
package com.jaltavo.gc.affinity.mgc.android.ui.adapter;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final ItemClickHandler callback;
    /**
     * Reported as captured, even if the item's position changes later.
     */
    final int position;

    public PositionClickListener(ItemClickHandler callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ItemClickHandler {

        void onItemClick(int position, View v);
    }
}
