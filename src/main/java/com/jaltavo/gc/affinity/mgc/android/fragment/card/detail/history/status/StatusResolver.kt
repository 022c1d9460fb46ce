/*
 * Maps a one-letter status code to a caption and a colour: "R" is shown as requesting, "Y" as
 * confirmed in green and "N" as cancelled in red.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.status

import android.content.res.Resources
import android.graphics.Color
import com.jaltavo.gc.affinity.mgc.android.id.R
import common.value.source.ValueProvider

class StatusResolver(private val resources: Resources, private val status: String) :
    ValueProvider<CountInfo> {
    override fun value(): CountInfo {
        // Matching is exact. Any other value, including an empty string, gets an empty caption
        // with the same colour as "R".
        return when (status) {
            "R" -> StatusBadge(
                resources.getString(R.string.Requesting),
                resources.getColor(R.color.theme_color_g2)
            )
            "Y" -> StatusBadge(
                resources.getString(R.string.Confirmed),
                resources.getColor(R.color.theme_color_green)
            )
            "N" -> StatusBadge(
                resources.getString(R.string.Cancelled),
                Color.RED
            )
            else -> StatusBadge(
                "",
                resources.getColor(R.color.theme_color_g2)
            )
        }
    }
}
