/*
 * Collects corporate registration details, validates them and sends an account-activation request,
 * then opens the next screen based on the response. A caller builds the launch intent with
 * createIntent, whose email extra onCreate uses to pre-fill the email field while it also wires
 * the buttons and sets the field titles. Pressing register runs submitRegistration, which stops
 * early if validateInputs fails, copies every field into an ActivateAccountRestfulApi request and
 * queues it through RequestManager. The callback then routes on the response's isMember value to
 * the result, OTP, check-email or thank-you screen.
 */
package com.jaltavo.gc.affinity.mgc.android.activate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.jaltavo.gc.affinity.mgc.android.MainPageActivity
import com.jaltavo.gc.affinity.mgc.android.activate.email.ActivateEmailState
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.user.ActivateAccountResponse
import com.jaltavo.gc.affinity.mgc.android.api.user.ActivateAccountRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.TermsAgreementText
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import app.ui.window.navigation.WindowNavigationBar
import app.ui.window.status.WindowStatusBar

class RegisterActivity : AppCompatActivity() {

    companion object intentFactory {
        /**
         * The email is stored under "ARG_EMAIL", the same key onCreate reads back, so both places
         * must keep the same string.
         */
        fun createIntent(context: Context, email: String): Intent {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("ARG_EMAIL", email)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_register)

        findViewById<View>(R.id.button_back).setOnClickListener {
            onBackPressed()
        }

        // finishAffinity closes this activity and every activity below it in the same task before
        // the main page is started, so going back from the main page does not return to this flow.
        findViewById<View>(R.id.button_close).setOnClickListener {
            finishAffinity()
            startActivity(Intent(this, MainPageActivity::class.java))
        }

        findViewById<Button>(R.id.button_register).setOnClickListener {
            submitRegistration()
        }

        val emailInput = findViewById<InputField>(R.id.emailText)
        // Each InputField holds its own EditText with the shared id inputLayout_input, so the
        // lookup is scoped to the holder rather than to the whole activity.
        val editText = emailInput.findViewById<EditText>(R.id.inputLayout_input)
        val email = intent.getStringExtra("ARG_EMAIL")
        // A missing extra leaves the field empty instead of setting null text.
        editText.setText(email ?: "")

        findViewById<InputField>(R.id.companyNameText).setTitle(getString(R.string.Your_Company_Name))
        findViewById<InputField>(R.id.nationalIdText).setTitle(getString(R.string.National_ID_Number))
        findViewById<InputField>(R.id.employeeIdText).setTitle(getString(R.string.Employee_ID))
        findViewById<InputField>(R.id.firstNameText).setTitle(getString(R.string.First_Name))
        findViewById<InputField>(R.id.lastNameText).setTitle(getString(R.string.Last_Name))
        findViewById<InputField>(R.id.emailText).setTitle(getString(R.string.Email))
        findViewById<InputField>(R.id.companyMobileText).setTitle(getString(R.string.Company_Mobile_Number))
        val termsTextView = findViewById<TextView>(R.id.tvTermAndPolicy)
        TermsAgreementText(this, termsTextView, true).applyTermsLinks()
    }

    /**
     * Checks every required field instead of stopping at the first empty one, so all errors appear
     * together. Only company name, first name and last name are required. For example, if company
     * name and last name are empty, two errors are shown and the method returns false.
     */
    private fun validateInputs(): Boolean {
        val nameHolder = findViewById<InputField>(R.id.companyNameText)
        val nameEditText = nameHolder.findViewById<EditText>(R.id.inputLayout_input)
        var isValid = true
        if (nameEditText.text.isEmpty()) {
            nameHolder.showError(getString(R.string.Please_input_company_name))
            isValid = false
        }

        val firstNameHolder = findViewById<InputField>(R.id.firstNameText)
        val firstNameEditText = firstNameHolder.findViewById<EditText>(R.id.inputLayout_input)
        if (firstNameEditText.text.isEmpty()) {
            firstNameHolder.showError(getString(R.string.Please_input_first_name))
            isValid = false
        }

        val lastNameHolder = findViewById<InputField>(R.id.lastNameText)
        val lastNameEditText = lastNameHolder.findViewById<EditText>(R.id.inputLayout_input)
        if (lastNameEditText.text.isEmpty()) {
            lastNameHolder.showError(getString(R.string.Please_input_last_name))
            isValid = false
        }

        return isValid
    }

    /**
     * Runs only from the register button. Nothing is sent unless validation passes.
     */
    private fun submitRegistration() {
        if (!validateInputs()) {
            return
        }

        val requestManager = RequestManager.getInstance()
        val requestPayload = ActivateAccountRestfulApi.Request()

        val companyNameEditText = findViewById<InputField>(R.id.companyNameText).findViewById<EditText>(R.id.inputLayout_input)
        requestPayload.companyName = companyNameEditText.text.toString()

        val nationalIdEditText = findViewById<InputField>(R.id.nationalIdText).findViewById<EditText>(R.id.inputLayout_input)
        requestPayload.idCardNumber = nationalIdEditText.text.toString()

        val employeeIdEditText = findViewById<InputField>(R.id.employeeIdText).findViewById<EditText>(R.id.inputLayout_input)
        requestPayload.employeeId = employeeIdEditText.text.toString()

        val firstNameEditText = findViewById<InputField>(R.id.firstNameText).findViewById<EditText>(R.id.inputLayout_input)
        requestPayload.firstName = firstNameEditText.text.toString()

        val lastNameEditText = findViewById<InputField>(R.id.lastNameText).findViewById<EditText>(R.id.inputLayout_input)
        requestPayload.lastName = lastNameEditText.text.toString()

        val emailEditText = findViewById<InputField>(R.id.emailText).findViewById<EditText>(R.id.inputLayout_input)
        requestPayload.email = emailEditText.text.toString()

        val mobileEditText = findViewById<InputField>(R.id.companyMobileText).findViewById<EditText>(R.id.inputLayout_input)
        requestPayload.companyPhone = mobileEditText.text.toString()

        // msisdn comes from the stored app preferences, while companyPhone is whatever the user
        // typed into the mobile field.
        requestPayload.msisdn = WoodoosApplication.getInstance().preferences.phoneNumber

        val api = ActivateAccountRestfulApi(requestPayload)
        val callback = object : ApiCallbacks.ApiCallback<ActivateAccountResponse> {
            override fun onComplete(res: ActivateAccountResponse?) {
                // A null response ends the callback without navigating, so the user stays on this
                // form.
                res ?: return

                when (res.isMember) {
                    1 -> {
                        // For isMember 1, the user session is loaded with sponsorBu and the
                        // payment means, with a null array becoming an empty list. The success
                        // screen then opens, and its createIntent always asks it to return to the
                        // main page.
                        WoodoosApplication.getInstance().loadUserSession(
                            res.sponsorBu,
                            (res.paymentMean ?: arrayOf()).toList()
                        )
                        val nextIntent = ResultActivity.createIntent(
                            this@RegisterActivity,
                            true,
                            getString(R.string.Corporate_account_activation_successful)
                        )
                        startActivity(nextIntent)
                    }
                    2 -> {
                        // The phone number is read from the field again when the response arrives
                        // rather than taken from the payload, so it reflects the field's text at
                        // that moment.
                        val phoneValue = findViewById<InputField>(R.id.companyMobileText)
                            .findViewById<EditText>(R.id.inputLayout_input)
                            .text.toString()
                        // A null registrationId or token is passed on as an empty string, so
                        // OtpAuthActivity always receives non-null values.
                        val registrationId = res.registrationId ?: ""

                        val token = res.token ?: ""

                        val nextIntent = OtpAuthActivity.createIntent(this@RegisterActivity, phoneValue, registrationId, token)
                        startActivity(nextIntent)
                    }

                    3 -> {
                        // The notification sequence is saved through ActivateEmailState before
                        // CheckEmailActivity opens with the same value. A null value becomes an
                        // empty string in both places.
                        val activateEmailState = ActivateEmailState()
                        activateEmailState.saveInboxSequence(res.notificationSeqno ?: "")
                        val nextIntent = CheckEmailActivity.createIntent(this@RegisterActivity, res.notificationSeqno ?: "")
                        startActivity(nextIntent)
                    }

                    else -> {
                        // Any isMember value other than 1, 2 or 3 ends on the thank-you screen.
                        val nextIntent = Intent(this@RegisterActivity, ThankYouActivity::class.java)
                        startActivity(nextIntent)
                    }
                }
            }
        }
        // Failures go to ApiErrorHandler bound to this activity, and the request is queued on the
        // shared RequestManager instance.
        val errorHandler = ApiErrorHandler(this)
        requestManager.enqueue(ApiRequest(this, api, callback, errorHandler, true))
    }

    /**
     * The bar colours are reapplied on every resume: the gradient start colour goes to the status
     * bar and the end colour to the navigation bar, each with 0.6f.
     */
    override fun onResume() {
        super.onResume()
        WindowStatusBar(
            this.window!!,
            resources.getColor(R.color.bg_gradient_blue_start),
            0.6f)
            .applyStatusBarColor()
        WindowNavigationBar(
            this.window!!,
            resources.getColor(R.color.bg_gradient_blue_end),
            0.6f)
            .applyNavigationBarColor()
    }
}
