package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.status

/**
 * A status caption and the colour it is shown in.
 */
class StatusBadge(private val indicator: String, private val color: Int) : CountInfo {
    override fun getColor() = color

    override fun getCaption() = indicator
}
