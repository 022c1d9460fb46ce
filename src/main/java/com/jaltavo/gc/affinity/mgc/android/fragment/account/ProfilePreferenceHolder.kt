/*
 * Holds the application's profile preferences as a top-level value read once from the application
 * instance.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication

val profilePreference: ProfilePreferences = WoodoosApplication.getInstance().preferences
