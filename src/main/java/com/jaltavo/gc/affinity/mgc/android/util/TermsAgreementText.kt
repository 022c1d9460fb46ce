/*
 * Fills a TextView with an agreement sentence whose Terms of Service and Privacy Policy parts are
 * white, clickable links that open the matching activities. The opening wording depends on whether
 * the screen is for registration. applyTermsLinks builds the text and must be called for it to
 * show.
 */
package com.jaltavo.gc.affinity.mgc.android.util

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.AppTermsAndConditionsActivity
import com.jaltavo.gc.affinity.mgc.android.PrivacyPolicyActivity
import com.jaltavo.gc.affinity.mgc.android.id.R
import app.ui.drawable.link.ClickableText
import app.ui.drawable.link.ColoredText
import common.value.source.ConstantValueProvider

class TermsAgreementText(
    private val activity: Activity,
    private val textView: TextView,
    private val isRegistration: Boolean
) {

    /**
     * Re-read from resources on each access, picking the Register or the Next wording.
     */
    private val agreementPrefix: String
        get() {
            val resourceId = if (isRegistration) R.string.By_clicking_on_Register_button__you_agree_to_the else R.string.By_clicking_on_Next_button__you_agree_to_the

            return activity.getString(resourceId)
        }

    fun applyTermsLinks() {


        try {
            val prefix = agreementPrefix + " "

            val ssb = SpannableStringBuilder(prefix)

            // non-breaking spaces keep the link text on one line
            val termsOfServiceText = ConstantValueProvider(activity.getString(R.string.Terms_of_Service).replace(' ', '\u00a0'))

            // ClickableText carries the click action and ColoredText the white color; value()
            // produces the styled text appended here.
            ssb.append(
                ColoredText(
                    ClickableText(termsOfServiceText) { activity.startActivity(AppTermsAndConditionsActivity.createIntent(activity)) },
                    Color.parseColor("#ffffff")
                ).value()
            )
            ssb.append(" " + activity.getString(R.string.and) + " ")
            ssb.append(
                ColoredText(
                    ClickableText(ConstantValueProvider(activity.getString(R.string.Privacy_Policy))) {
                        activity.startActivity(
                            PrivacyPolicyActivity.createIntent(activity)
                        )
                    },
                    Color.parseColor("#ffffff")
                ).value()
            )
            ssb.append(".")

            textView.text = ssb
            // Without LinkMovementMethod the TextView would not pass taps on to the clickable
            // spans.
            textView.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Exception) {
            // Any failure is only printed, leaving the TextView's existing text in place.
            e.printStackTrace()
        }


    }

}
