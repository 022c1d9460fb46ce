/*
 * Opens the calling code list with the fragment's stored default calling code, request code 40022
 * and a selection callback bound to that fragment.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.view.View
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import com.jaltavo.gc.affinity.mgc.android.util.activity.CountrySelectionCallback

internal class CountryCodeClickListener(view: View?, private val fragment: ChangePhoneNumberFragment) : View.OnClickListener {

    override fun onClick(it: View?) {
        ActivityNavigator.startCallingCodeList(it!!.context, CountrySelectionCallback(fragment), fragment.settingsPreference.defaultCallingCode, 40022)
    }

}
