package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail

import android.graphics.drawable.Drawable

/**
 * The card detail view entry whose performAction() runs the supplied behaviour.
 */
class ActionItem(private val title: String, private val iconDrawable: Drawable, private val behavior: () -> Unit): CardDetailView {
    override fun getTitle() = title

    override fun performAction() = behavior()

    override fun getIcon() = iconDrawable

}
