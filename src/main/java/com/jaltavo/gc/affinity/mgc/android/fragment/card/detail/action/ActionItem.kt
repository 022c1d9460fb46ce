/*
 * Pairs a display label with a callback and exposes both through the CardActionView contract.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.action

class ActionItem(
        private val title: String,
        private val actionCall: () -> Unit
) : CardActionView {
    override fun getLabel(): String = title

    override fun performAction() = actionCall()
}
