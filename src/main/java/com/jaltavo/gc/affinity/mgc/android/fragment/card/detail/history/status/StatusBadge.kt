package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.status

/**
 * Carries a status colour through the count slot of CountInfo.
 */
class StatusBadge(private val indicator: String, private val color: Int) : CountInfo {
    override fun getCount() = color

    override fun getCaption() = indicator
}
