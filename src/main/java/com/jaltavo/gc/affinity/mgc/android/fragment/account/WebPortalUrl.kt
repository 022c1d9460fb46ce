/*
 * Builds a web portal address from a template by filling {name} placeholders with the URL-encoded
 * business-unit id, member display name and member id. The display name comes from the stored
 * profile and falls back to the phone number. Any exception makes value() return an empty string.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.net.Uri
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter
import org.apache.commons.lang3.StringUtils
import java.util.HashMap

class WebPortalUrl(private val profilePreference: ProfilePreferences, private val webPortalUrl : String) : ValueProvider<String>{

    /**
     * The profile is fetched on the first value() call, and later calls reuse that same reference.
     */
    private val profile by lazy { profilePreference.profile }

    override fun value(): String {
        try {
        var memberName = profile.firstName
        val lastName = profile.lastName
        // Both names present gives "first last". Only a last name gives the last name. Only a
        // first name keeps it through the empty branch. Neither gives the phone number. For
        // example, first "Ana" with a blank last name yields "Ana".
        if (StringUtils.isNotBlank(memberName) && StringUtils.isNotBlank(lastName))
            memberName += " $lastName"
        else if (StringUtils.isNotBlank(lastName))
            memberName = lastName
        else if (StringUtils.isNotBlank(memberName))
        else
            memberName = profilePreference.getPhoneNumber()
        val parameters = HashMap<String, String>()
        // Uri.encode percent-escapes reserved characters, so "Ana Lee" becomes "Ana%20Lee" inside
        // the URL.
        parameters["buId"] = Uri.encode(profilePreference.getBuId())
        parameters["memberName"] = Uri.encode(memberName)
        parameters["memberId"] = Uri.encode(profile.memberId)

            // The lazy ".+?" stops at the first closing brace, so "{buId}/{memberId}" yields two
            // keys rather than one spanning both.
            return TextFormatter.replaceMatches(
                webPortalUrl,
                "\\{(.+?)\\}",
                parameters
            )
        }
        catch (error : Exception) {
            return ""
        }
    }

}
