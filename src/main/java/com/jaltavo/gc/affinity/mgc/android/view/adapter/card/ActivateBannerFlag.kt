/*
 * Supplies the activation-banner flag, which is true only when the profile is not whitelisted and
 * the constructor's enabled switch is on.
 */
package com.jaltavo.gc.affinity.mgc.android.view.adapter.card

import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences

class ActivateBannerFlag(
    private val preference: ProfilePreferences,
    private val enabled: Boolean
) : ValueProvider<Boolean> {
    override fun value(): Boolean {
        return (!preference.isWhitelisted && enabled)
    }
}
