/*
 * Confirms a phone-number change with an SMS one-time code, shown as a non-cancelable full-screen
 * dialog pinned to the bottom. When its view is created it shows the new number and a token from
 * the arguments, fetches system parameters to size the code input, and starts a one-minute resend
 * countdown. Typing the full code sends a confirm request. Success fires a merge request and shows
 * a success dialog whose result opens the portal, while error 21002 shows a result dialog that
 * either resends the code or closes this dialog. confirmId is shared state: it is read from
 * arguments in onCreate and replaced by each resend response before the next confirm uses it.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.ResultDialogFragment
import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorCallback
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiPresenterImpl
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersResponse
import com.jaltavo.gc.affinity.mgc.android.api.user.ConfirmChangePhoneNumberRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.user.MergeZendeskMemberRequestApi
import com.jaltavo.gc.affinity.mgc.android.api.user.ResendSmsCodeResponse
import com.jaltavo.gc.affinity.mgc.android.api.user.ResendSmsCodeRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.fragment.SuccessFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import com.jaltavo.gc.affinity.mgc.android.util.otp.MaskOtpView
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils
import java.util.concurrent.TimeUnit

class OtpConfirmDialogFragment : FullScreenDialogFragment() {
    override fun onContentDestroyed() {}

    companion object {

        /**
         * The values go into the fragment arguments, which the framework keeps when it recreates
         * the fragment; every later read falls back to an empty string.
         */
        fun newInstance(confirmId: String, token: String, newPhone: String): DialogFragment {
            return OtpConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARA_CONFIRM_ID, confirmId)
                    putString(ARA_CONFIRM_TOKEN, token)
                    putString(ARG_NEW_PHONE, newPhone)
                }
            }
        }

        private const val ARA_CONFIRM_ID = "ARA_CONFIRM_ID"
        private const val ARA_CONFIRM_TOKEN = "ARA_CONFIRM_TOKEN"
        private const val ARG_NEW_PHONE = "ARG_NEW_PHONE "

        /**
         * Each code is the target request code of a child dialog and is matched again in
         * onActivityResult: OK leads to the portal, and NG leads to either a resend or a dismiss.
         */
        private const val REQUEST_CODE_OK = 1000
        private const val REQUEST_CODE_NG = 1001
    }

    private lateinit var descText: TextView
    /**
     * Assigned only in onCreateView, so onDestroy and the NG branch of onActivityResult need the
     * view to have been created first.
     */
    private lateinit var resendTimer: ResendTimer
    /**
     * Starts as the argument value and is overwritten by resendId after each resend, so a confirm
     * always sends the id of the latest code.
     */
    private lateinit var confirmId: String

    private val newPhone by lazy {
        arguments?.getString(ARG_NEW_PHONE) ?: ""
    }
    /**
     * Built once with the new phone; setDescription appends the current token, so the text reads
     * header line, phone line, token line.
     */
    private val descString by lazy {
        getString(R.string.Please_type_the_verification_code_we_have_just_sent_to) +
                "\n" +
                newPhone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        confirmId = arguments?.getString(ARA_CONFIRM_ID) ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Back presses and outside touches do not close the dialog, so it closes only through
            // the cancel button, the change-number link or the result flows below.
            isCancelable = false
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_otp_confrim_dialog, container, false).apply {
            findViewById<View>(R.id.componentBottomSheet_background)
                .setBackgroundResource(R.drawable.bg_top_bar_no_line)
            findViewById<TextView>(R.id.componentBottomSheet_title).text =
                getString(R.string.Change_phone_number)

            descText = findViewById(R.id.otpConfirmDialog_desc)
            findViewById<TextView>(R.id.cancel_button).setOnClickListener {
                // Reports result code 0 with the target's own request code before dismissing, so
                // the caller learns the change was abandoned.
                targetFragment?.onActivityResult(targetRequestCode, 0, Intent())
                dismiss()
            }
            // Started together with the view, so the resend link stays inactive for the first
            // minute.
            resendTimer = ResendTimer(findViewById(R.id.resendIndicator)).apply {
                start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no later tick writes to the text view of a fragment that is
        // already gone.
        resendTimer.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Before any resend the token comes from the arguments, and each resend response replaces
        // it.
        setDescription(arguments?.getString(ARA_CONFIRM_TOKEN) ?: "")
        RequestManager.getInstance().enqueue(
            ApiRequest(
                view.context,
                GetSystemParametersRestfulApi(),
                object : ApiCallbacks.ApiCallback<GetSystemParametersResponse> {
                    override fun onComplete(response: GetSystemParametersResponse?) {
                        // The code input is sized by smsDigits; a null response passes 0 digits to
                        // init.
                        setupOtpInputView(response?.smsDigits ?: 0)
                    }

                },
                ApiPresenterImpl(view.context),
                true
            )
        )
        // Unlike the cancel button, this link dismisses without sending any result to the target
        // fragment.
        view.findViewById<TextView>(R.id.otpConfirmDialog_cahnge_phone_number)
            .apply {
                setOnClickListener {
                    dismiss()
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code from the success dialog counts: hide the keyboard, close this dialog and
        // open the portal.
        if (requestCode == REQUEST_CODE_OK) {
            KeyboardUtils.hideKeyboard(activity!!)
            dialog?.dismiss()
            ActivityNavigator.startPortal()
        }
        if (requestCode == REQUEST_CODE_NG) {
            // RESULT_OK from the error dialog restarts the countdown and requests a new code, and
            // any other answer closes this dialog.
            if (resultCode == Activity.RESULT_OK) {
                resendTimer.resend()
            } else {
                dismiss()
            }

        }
    }

    private fun setDescription(token: String) {
        descText.text = descString + "\n" + token
    }

    private fun showNewPhoneLoginDialog() {
        // The view is hidden but the dialog is kept, so this fragment stays alive as the success
        // dialog's target and closes itself in onActivityResult.
        view!!.visibility = View.GONE
        SuccessFragment.factory
            .newInstance(getString(R.string.Please_use_the_new_phone_number_to_login))
            .apply {
                setTargetFragment(this@OtpConfirmDialogFragment, REQUEST_CODE_OK)
            }
            .show(fragmentManager!!, null)
    }

    /**
     * Counts down one minute in one-second ticks and drives the resend link shown in textView.
     */
    private inner class ResendTimer(private val textView: TextView) :
        CountDownTimer(TimeUnit.MINUTES.toMillis(1), TimeUnit.SECONDS.toMillis(1)) {

        fun resend() {
            // resendTimer is this same instance, so this restarts the countdown; clearing the
            // listener stops repeat taps until onFinish sets it again.
            resendTimer.start()
            textView.setOnClickListener(null)

            ResendSmsCodeRestfulApi.Request().apply {
                // The resend targets the new number and passes the current confirmId as the access
                // id.
                msisdn = arguments?.getString(ARG_NEW_PHONE) ?: ""
                accessId = confirmId
            }.run {
                RequestManager.getInstance().enqueue(
                    ApiRequest(
                        context!!,
                        ResendSmsCodeRestfulApi(this),
                        object : ApiCallbacks.ApiCallback<ResendSmsCodeResponse> {
                            override fun onComplete(response: ResendSmsCodeResponse?) {
                                // A null response or missing resendId leaves confirmId empty, and
                                // the next confirm request sends that empty id.
                                confirmId = response?.resendId ?: ""
                                setDescription(response?.token ?: "")
                            }

                        },
                        ApiPresenterImpl(context!!),
                        true
                    )
                )
            }
        }

        override fun onFinish() {
            // When the countdown ends, the text becomes a two-line prompt and tapping it requests
            // a new code.
            textView.text =
                getString(R.string.You_have_not_received_SMS_) + "\n" + getString(R.string.Resend_code)
            textView.setOnClickListener {
                resend()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // convert truncates, so 59,400 ms left shows 59 seconds.
            textView.text = getString(
                R.string.You_have_not_received_SMS__You_can_request_a_new_SMS_in_____n_d_seconds_,
                TimeUnit.SECONDS.convert(millisUntilFinished, TimeUnit.MILLISECONDS)
            )
        }
    }

    /**
     * The response body is not read: success starts the merge request and then the success dialog.
     */
    private inner class ConfirmResultCallback : ApiCallbacks.ApiCallback<ApiResponse> {

        override fun onComplete(response: ApiResponse?) {
            sendMergeRequest()
            showNewPhoneLoginDialog()
        }

    }

    /**
     * Every error path clears the typed code so the user starts over; 21002 gets its own dialog in
     * place of the base handling.
     */
    private inner class ConfirmErrorCallback(context: Context, private val otpView: MaskOtpView) :
        ApiErrorCallback(context) {
        /**
         * A 401 answer is ignored here and not passed to the base handler.
         */
        override fun onUnauthorized() {
            //nothing
        }

        override fun onConnectionError(t: Throwable) {
            otpView.clear()
            super.onConnectionError(t)
        }

        override fun onApiError(error: ApiException) {
            // For 21002 the server message goes to a result dialog whose answer comes back under
            // REQUEST_CODE_NG.
            when (error.code) {
                21002 -> {
                    otpView.clear()
                    showConfirmError(error.message ?: "")
                }
                else -> {
                    otpView.clear()
                    super.onApiError(error)
                }
            }
        }

        override fun onHttpError(requestCode: Int, errorCode: Boolean) {
            otpView.clear()
            super.onHttpError(requestCode, errorCode)
        }
    }

    private fun showConfirmError(text: String) {
        // The same code is given to the factory and set as the target request code that
        // onActivityResult checks.
        ResultDialogFragment.newInstance(REQUEST_CODE_NG, text).apply {
            setTargetFragment(this@OtpConfirmDialogFragment, REQUEST_CODE_NG)
        }.show(fragmentManager!!, null)
    }

    /**
     * Sends the stored old number and member id with the new number from the arguments; the
     * callbacks below ignore both outcomes.
     */
    private fun sendMergeRequest() {
        val wdApp = WoodoosApplication.getInstance()
        val prefs = wdApp.preferences
        MergeZendeskMemberRequestApi.Request().apply {
            buId = prefs.buId
            oldMemberId = prefs.profile.memberId
            msisdn = prefs.phoneNumber
            newMsisdn = arguments?.getString(ARG_NEW_PHONE) ?: ""
        }.run {
            RequestManager.getInstance().enqueue(
                ApiRequest(
                    context!!,
                    MergeZendeskMemberRequestApi(this),
                    MergeResultCallback(),
                    MergeErrorCallback(),
                    false
                )
            )
        }
    }

    /**
     * Connection failures of the merge request are dropped, and nothing is shown to the user.
     */
    private class MergeErrorCallback : ApiCallbacks.ErrorCallback {
        override fun onConnectionError(t: Throwable) {
            //nothing
        }
    }

    private class MergeResultCallback : ApiCallbacks.ApiCallback<ApiResponse> {

        override fun onComplete(response: ApiResponse?) {
            //nothing
        }

    }

    /**
     * Builds the code input once the digit count is known and ties its completion to the confirm
     * request.
     */
    private fun setupOtpInputView(targetDigit: Int) {
        (view?.findViewById<View>(R.id.otpView) as? MaskOtpView)?.apply {
            // The digit count sets how many boxes are built from the given item layout.
            init(targetDigit, R.layout.component_otp_edittext_2)
            // Runs once the user has typed the full code; the keyboard is hidden before the
            // request goes out.
            setOnCompleted {
                KeyboardUtils.hideKeyboard(this)
                val wdApp = WoodoosApplication.getInstance()
                val prefs = wdApp.preferences

                ConfirmChangePhoneNumberRestfulApi.Request().apply {
                    buId = prefs.buId
                    msisdn = prefs.phoneNumber
                    // confirmId is read at completion time, so after a resend this is the newer
                    // resendId.
                    confirmedId = confirmId
                    newMsisdn = newPhone
                    // getCode returns the digits typed into this input.
                    confirmedToken = getCode()
                }.run {
                    // The input view itself goes to the error callback, which clears it on every
                    // failure.
                    RequestManager.getInstance().enqueue(
                        ApiRequest(
                            context,
                            ConfirmChangePhoneNumberRestfulApi(this),
                            ConfirmResultCallback(),
                            ConfirmErrorCallback(context, this@apply),
                            true
                        )
                    )
                }
            }
        }
    }
}
