/*
 * A bottom-anchored full-screen dialog where the user picks a calling code, types a new phone
 * number and submits a change request. onCreateView styles the header and fields, and
 * onViewCreated loads the country list in the background; when that finishes, the calling code and
 * hint are filled and the next button is wired. The next button builds the full number, sends it
 * with the passcode from the arguments and the stored account data, and then opens either the
 * blocked or password-reset path or an OTP dialog. onActivityResult receives the picked calling
 * code (40022) and the OTP outcome (1000). settingsPreference.defaultCallingCode is shared with
 * CountryCodeClickListener.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.user.ChangePhoneNumberResponse
import com.jaltavo.gc.affinity.mgc.android.api.user.ChangePhoneNumberRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.json.model.Country
import com.jaltavo.gc.affinity.mgc.android.country.loader.CountryListTask
import com.jaltavo.gc.affinity.mgc.android.passwordreset.PasswordResetHelper
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import com.jaltavo.gc.affinity.mgc.android.util.CallingCodeResolver
import com.jaltavo.gc.affinity.mgc.android.util.PhoneNumberFormatter
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks.ApiCallback
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import org.apache.commons.lang3.StringUtils

class ChangePhoneNumberFragment : FullScreenDialogFragment() {

    companion object {
        /**
         * The passcode is kept in the arguments under this key so it survives recreation; the next
         * button later reads it back as the request password, and uses an empty string if it is
         * missing.
         */
        fun newInstance(passcode: String): FullScreenDialogFragment {
            return ChangePhoneNumberFragment().apply {
                arguments = Bundle().apply {
                    putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.PASSCODE", passcode)
                }
            }
        }
    }

    /**
     * Internal so CountryCodeClickListener can read defaultCallingCode, which onActivityResult
     * overwrites after each pick.
     */
    internal val settingsPreference = WoodoosApplication.getInstance().appServices
    /**
     * Kept so updatePhoneHint can detach the previous country's watcher before attaching a new
     * one; otherwise two watchers would format the same text.
     */
    private var phoneNumberWatcher: PhoneNumberFormattingTextWatcher? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_change_phone_number, container, false)

        view.findViewById<View>(R.id.componentBottomSheet_background).setBackgroundResource(R.drawable.bg_top_bar_no_line)

        view.findViewById<TextView>(R.id.componentBottomSheet_title).text = getString(R.string.Change_phone_number)

        view.findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd).also {
            it.setImageResource(R.drawable.ic_close_3)
            it.setOnClickListener { dismiss() }
        }
        ImageViewCompat.setImageTintList(view.findViewById(R.id.ivArrow),
            ColorStateList.valueOf(Color.parseColor("#03A9F4")))

        view.findViewById<TextView>(R.id.etCountryCode).also {
            ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(view.resources.getColor(R.color.theme_color_b1)))
            it.setTextColor(Color.parseColor("#4C5A74"))
            it.isClickable = false
            it.isEnabled = false
            // An input type of 0 stops the soft keyboard from opening, so the text only changes
            // through setupCountryCode or onActivityResult.
            it.inputType = 0
        }
        // The calling code field itself is disabled; the mask view opens the calling code list
        view.findViewById<View>(R.id.vCountryCodeMask).setOnClickListener(CountryCodeClickListener(view, this))

        view.findViewById<TextView>(R.id.etPhoneNumber).also {
            ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(view.resources.getColor(R.color.theme_color_b1)))
            it.setTextColor(Color.parseColor("#4C5A74"))
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onContentDestroyed()
    }

    override fun onContentDestroyed() {
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initNextButton runs only inside this callback, so the next button does nothing until the
        // country list returns, whether or not the list is null.
        RequestManager.getInstance().enqueue(CountryListTask(view.context, object : ApiCallback<java.util.ArrayList<Country>> {
            override fun onComplete(countries: java.util.ArrayList<Country>?) {
                // getView() is checked because the view may have been destroyed before the task
                // finished; setupCountryCode dereferences it with !!.
                if (countries != null && getView() != null) {
                    setupCountryCode(CallingCodeResolver(view.context, countries).value())
                }
                initNextButton()
            }
        }, true))
    }

    /**
     * The field shows the stored defaultCallingCode, not a value from the resolver; the resolver's
     * pair of example number and region key only drives the hint.
     */
    private fun setupCountryCode(defaultCountryCode: Pair<String, String>) {
        view!!.findViewById<TextView>(R.id.etCountryCode).also {
            it.text = settingsPreference.defaultCallingCode
            // 40022: request code of the calling code list
            it.setOnClickListener { ActivityNavigator.startCallingCodeListForResult(activity!!, settingsPreference.defaultCallingCode, 40022) }
        }
        updatePhoneHint(defaultCountryCode)
    }

    /**
     * For the pair ("2015550123", "US") on Lollipop or later, a US formatting watcher is attached
     * and the hint becomes "(201) 555-0123". With a blank key, the old watcher is removed, none is
     * added and the raw example is shown.
     */
    private fun updatePhoneHint(exampleNumber: Pair<String, String>) {
        var hint = exampleNumber.first
        view!!.findViewById<TextView>(R.id.etPhoneNumber).also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null != phoneNumberWatcher) {
                    it.removeTextChangedListener(phoneNumberWatcher);
                }
                if (!exampleNumber.second.isBlank()) {
                    phoneNumberWatcher = PhoneNumberFormattingTextWatcher(exampleNumber.second)
                    it.addTextChangedListener(phoneNumberWatcher);
                    // formatNumber returns null when it cannot format the number, and
                    // setHint(null) then clears the hint.
                    hint = PhoneNumberUtils.formatNumber(exampleNumber.first, exampleNumber.second)
                }
            }
            it.setHint(hint)
        }
    }

    private fun initNextButton() {
        view?.findViewById<View>(R.id.changePhoneNumber_nextButton)?.also {
            it.setOnClickListener {
                // Both fields are read at click time, so a calling code picked after wiring is
                // still used.
                val countryCode = getView()?.findViewById<TextView>(R.id.etCountryCode)?.text?.toString() ?: ""
                var phoneNumber = getView()?.findViewById<TextView>(R.id.etPhoneNumber)?.text?.toString()?.trim() ?: ""

                // The calling code is prepended before formatting, and a null or blank result
                // counts as an invalid format.
                phoneNumber = PhoneNumberFormatter.format(it.context, (countryCode + phoneNumber)) ?: ""
                if (StringUtils.isBlank(phoneNumber)) {
                    DialogUtils.showFragmentMessage(this@ChangePhoneNumberFragment,
                        true,
                        getString(R.string.Invalid_phone_number_format)
                    )
                } else {
                    // Inside run, buId and this.phoneNumber come from preferences, because also
                    // uses it and not this. The bare phoneNumber is the local formatted new
                    // number, which shadows the preferences property.
                    WoodoosApplication.getInstance().preferences.run {
                        RequestManager.getInstance().enqueue(ApiRequest(it.context, ChangePhoneNumberRestfulApi(
                            ChangePhoneNumberRestfulApi.Request().also {
                                it.newMsisdn = phoneNumber
                                it.password = arguments?.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.PASSCODE") ?: ""

                                it.buId = buId
                                it.msisdn = this.phoneNumber
                            }
                        ), object : ApiCallback<ChangePhoneNumberResponse> {
                            override fun onComplete(result: ChangePhoneNumberResponse?) {
                                // The response can arrive after the dialog is gone; returning here
                                // keeps activity!! and fragmentManager!! from running on a
                                // detached fragment.
                                if (!this@ChangePhoneNumberFragment.isAdded) return
                                // A null isBlocked counts as 0, so only an explicit 1 takes the
                                // blocked path.
                                if(1 == NullSafeUnboxer.instance.intValueOrZero(result!!.isBlocked)){
                                    val application = WoodoosApplication.getInstance()
                                    // This path passes the stored current number, not the newly
                                    // entered one.
                                    PasswordResetHelper.resetPasswordOrShowBlocked(activity!!,
                                        application.preferences.phoneNumber, null, true)
                                }else{
                                    // Missing confirmation ids become empty strings. The OTP
                                    // dialog gets the new formatted number, and its result is sent
                                    // back here as request 1000.
                                    OtpConfirmDialogFragment.newInstance(result.confirmedId ?: "", result.confirmedToken ?: "", phoneNumber).also {
                                        // 1000: request code of the OTP confirmation
                                        it.setTargetFragment(this@ChangePhoneNumberFragment, 1000)
                                        it.show(fragmentManager!!, null)
                                    }
                                }
                            }
                        }, ApiErrorHandler(it.context), true))
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with data is handled, so a cancelled list leaves the code and
        // hint unchanged. Saving the pick makes it the default the list opens with next time.
        if(RESULT_OK == resultCode && 40022 == requestCode && null != data){
            val picked = data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SELECTED_CALLING_CODE")
            val hint = data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SELECTED_EXAMPLE_NUMBER")
            val key = data.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.SELECTED_EXAMPLE_COUNTRY")
            settingsPreference.defaultCallingCode = picked
            view!!.findViewById<TextView>(R.id.etCountryCode).text = picked
            // The pair is ordered example number first and region key second, matching the shape
            // of the resolver's pair.
            updatePhoneHint(Pair(hint, key))
        }

        // Cancelling the OTP step closes this dialog too; other results for request 1000 leave it
        // open.
        if(1000 == requestCode && RESULT_CANCELED == resultCode){
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bottom gravity anchors the window to the bottom of the screen, matching the bottom-sheet
        // header styled in onCreateView.
        return super.onCreateDialog(savedInstanceState).also {
            it.window?.setGravity(Gravity.BOTTOM)
        }
    }

}
