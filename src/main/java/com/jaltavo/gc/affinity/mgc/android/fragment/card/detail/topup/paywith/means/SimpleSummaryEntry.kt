/*
 * Fixed label, subtitle and value text for one summary row, returned unchanged by the PayOption
 * getters.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.means

class SimpleSummaryEntry(
    private val title: String,
    private val valueText: String,
    private val subTitle: String
) : PayOption {
    override fun getLabel() = title
    override fun getSubtitle() = subTitle
    override fun value() = valueText
}
