/*
 * Sets an ImageView's picture from a drawable resource id.
 */
package com.jaltavo.gc.affinity.mgc.android.util.card

import android.widget.ImageView

fun setImageResourceId(imageView: ImageView, resId: Int) {
    imageView.setImageResource(resId)
}
