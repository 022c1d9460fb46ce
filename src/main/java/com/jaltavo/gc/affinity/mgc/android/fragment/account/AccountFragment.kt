/*
 * Builds the account screen: a header from the stored profile, an optional member card with a
 * barcode, and a list of function rows built in code. onViewCreated fills everything from
 * ProfilePreferences. The payments request started in onCreate stores its response in the same
 * preferences and then rebuilds the function list. A local broadcast receiver, active only between
 * onResume and onPause, redraws just the header. The biometric switch, startBiometricPrompt and
 * preferences work together to keep the fingerprint status. Changing the phone number goes through
 * a password activity with request code 1000, and onActivityResult picks up its passcode.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.window.status.WindowStatusBar
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.jaltavo.gc.affinity.mgc.android.ChangePasswordActivity
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.TransactionSyncTask
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsResponse
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetCurrencyResponse
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetCurrencyRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper
import com.jaltavo.gc.affinity.mgc.android.fragment.BaseFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.account.cards.ManageCardsDialogFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.account.importcard.ImportCardFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.account.language.LanguageFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.mywoo.ApiMyWoo
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter
import com.jaltavo.gc.affinity.mgc.android.util.activity.CountrySelectionCallback
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ConfirmDialog
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser
import com.suke.widget.SwitchButton
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import com.silverhetch.aura.view.measures.DP

/**
 * Profile data is read from ProfilePreferences at each setup call rather than cached, so any later
 * call to setupHeader or setupFunctions shows whatever preferences hold at that moment.
 */
class AccountFragment : BaseFragment() {

    /**
     * newInstanceWithBiometric stores the flag under the same key that toEnableBiometricAuth
     * reads. newInstance leaves arguments null, so that flag resolves to false.
     */
    companion object Factory {
        val TAG: String
            get() = "AccountFragment"

        fun newInstance(): Fragment {
            return AccountFragment()
        }

        fun newInstanceWithBiometric(toEnableBiometricAuth: Boolean): Fragment {
            return AccountFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("ARG_TO_ENABLE_BIOMETRICAUTH", toEnableBiometricAuth)
                }
            }
        }
    }

    /**
     * BiometricPrompt delivers its callbacks on this single thread, not the main thread, which is
     * why the error callback posts to the switch before touching any view.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val profilePreference: ProfilePreferences = WoodoosApplication.getInstance().preferences
    /**
     * This is read lazily, on first use in onViewCreated. Both a null arguments bundle and a
     * missing key give false.
     */
    private val toEnableBiometricAuth: Boolean by lazy { arguments?.getBoolean("ARG_TO_ENABLE_BIOMETRICAUTH") ?: false }
    /**
     * Only the header is redrawn on a force-load broadcast. The member card and function rows keep
     * their current state, and a broadcast arriving while there is no view is ignored.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            view?.let { setupHeader(it) }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_account

    /**
     * These base-class hooks are left empty. All view setup happens in onViewCreated.
     */
    override fun initData() {}

    override fun restoreState(savedInstanceState: Bundle) {

    }

    override fun saveState(outState: Bundle) {

    }

    override fun setupListeners(fragmentView: View) {

    }

    override fun setupViews(fragmentView: View) {

    }

    override fun getScreenTag(): String = AccountFragment::class.java.simpleName

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 is the one the Change phone number row passes to startEnterPassword. A
        // missing passcode extra becomes an empty string, which is still handed to
        // ChangePhoneNumberFragment.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            val passcode = data?.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PASSCODE")
                ?: ""

            ChangePhoneNumberFragment.newInstance(passcode)
                .show(fragmentManager!!, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The status bar styling is applied to the host activity's window each time the fragment
        // is created.
        WindowStatusBar(
            activity!!.window,
            Color.parseColor("#ffffff"),
            0.6f
        ).applyStatusBarColor()

        val preferences = WoodoosApplication.getInstance().preferences

        // The payments request is enqueued once per creation, before the view exists. Errors are
        // ignored, so the rows built from cached preferences in onViewCreated stay as they are.
        RequestManager.getInstance().enqueue(
            ApiRequest(
                context!!,
                GetPaymentsRestfulApi(GetPaymentsRestfulApi.Request().apply {
                    buId = preferences.buId
                    msisdn = preferences.phoneNumber
                }),
                object : ApiCallbacks.ApiCallback<GetPaymentsResponse?> {
                    override fun onComplete(response: GetPaymentsResponse?) {
                        // A null response changes nothing. A non-null one is cached as JSON, and
                        // card availability is set from whether creditCard() is non-empty.
                        response?.let {
                            WoodoosApplication.getInstance().preferences.setPaymentResponse(Gson().toJson(it))
                            WoodoosApplication.getInstance().preferences.isPaymentCardAvailable = it.creditCard().isNotEmpty()
                            val myWoo = ApiMyWoo(it)
                            // The id from the response is handed to SyncScheduler for the gift
                            // card update.
                            SyncScheduler.updateGiftCardByCardNumber(
                                WoodoosApplication.getInstance(),
                                myWoo.id()
                            )

                            // rebuild the functions so "Manage credit/debit cards" follows the payment methods
                            var hasCreditCard = false
                            // The check reads paymentSet from preferences, not from the response,
                            // so the rebuilt list follows whatever set preferences hold after the
                            // writes above. Unlike hasCreditCard(), it has no exception fallback.
                            val paymentTypes =
                                WoodoosApplication.getInstance().preferences.paymentSet
                            for (paymentType in paymentTypes) {
                                if ("CC" == paymentType) {
                                    hasCreditCard = true
                                }
                            }
                            // view is null if the response arrives after onDestroyView. In that
                            // case no rebuild happens.
                            view?.let {
                                setupFunctions(it, hasCreditCard)
                            }

                        }
                    }
                }, object : ApiCallbacks.ErrorCallback {
                    override fun onConnectionError(t: Throwable?) {
                        // failures are ignored
                    }
                }, false)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onPause() {
        super.onPause()

        // This pairs with the registration in onResume, so header refreshes happen only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(context!!)
            .unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()

        LocalBroadcastManager.getInstance(context!!)
            .registerReceiver(
                receiver,
                IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_PROFILE")
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupHeader(view)
        setupMemberCard(view)
        // The first list uses the cached payment set. The payments response in onCreate may later
        // replace every row through setupFunctions.
        setupFunctions(view, hasCreditCard())

        // The post defers this work to a later main-loop message. If there is no visible switch
        // because the biometric row is absent, the prompt runs with a null switch. If the switch
        // is already checked, setting it again would not change its state, so the prompt is
        // started directly. Otherwise, checking the switch leaves starting the prompt to its
        // listener in addBiometricItem.
        if (toEnableBiometricAuth) {
            Handler().post {
                val switchButton = findBiometricSwitch(view)
                if (switchButton == null || switchButton.isChecked) {
                    startBiometricPrompt(switchButton)
                } else {
                    switchButton.isChecked = true
                }
            }
        }

        view.findViewById<View>(R.id.account_myQr)
            .setOnClickListener { MyQrCodeFragment().show(requireFragmentManager(), null) }

        view.findViewById<View>(R.id.account_history)
            .setOnClickListener {
                // When connected, transactions are synced behind a progress dialog before the
                // history is shown. When offline, the history opens at once without a sync.
                if (NetworkUtils.isConnected(it.context)) {
                    // The dialog is dismissed before the history fragment is shown; if showing
                    // throws, the exception is swallowed.
                    val progressDialog =
                        ProgressDialog.show(it.context, "", getString(R.string.Loading))
                    TransactionSyncTask {
                        // view.post runs the dismissal and the fragment display on the view's UI
                        // thread. Any exception, for example from showing after state is saved, is
                        // swallowed.
                        view.post {
                            try {
                                progressDialog.dismiss()
                                AccountHistoryFragment().show(requireFragmentManager(), null)
                            } catch (e: Exception) {
                            }
                        }
                    }.syncTransactions()
                } else {
                    AccountHistoryFragment().show(requireFragmentManager(), null)
                }
            }
    }

    private fun setupHeader(accountView: View) {
        // Null name parts become empty strings. For example, firstName "Ana" with a null lastName
        // gives "Ana " with a trailing space.
        accountView.findViewById<TextView>(R.id.textView28).text =
            "${profilePreference.profile.firstName ?: ""} ${profilePreference.profile.lastName ?: ""}"
        accountView.findViewById<TextView>(R.id.textView29).text =
            "${profilePreference.phoneNumber}\n${profilePreference.profile.email}"

        val imageView = accountView.findViewById<ImageView>(R.id.accountHead_imageView)
        val logoImage = profilePreference.buLogoImageUrl
        // With no logo URL, a 1x1 bitmap filled with one color is wrapped in a circular drawable
        // and scaled by the ImageView to its size.
        if (logoImage.isNullOrBlank()) {
            imageView.setImageDrawable(
                RoundedBitmapDrawableFactory.create(
                    resources,
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply {
                        eraseColor(
                            Color.parseColor(
                                "#E7E7E7"
                            )
                        )
                    }).apply {
                    isCircular = true
                })
        } else {
            // Otherwise the logo is loaded through ResourceUtils, using the file name taken from
            // the URL.
            ResourceUtils.loadImageResource(
                accountView.context,
                "resource_image",
                logoImage,
                FileNameParser.extractFileName(profilePreference.buLogoImageUrl),
                imageView
            )
        }

        accountView.findViewById<View>(R.id.accountHead_edit)
            .setOnClickListener { EditProfileFragment().show(fragmentManager!!, null) }
    }

    private fun setupMemberCard(accountView: View) {
        val profile = profilePreference.profile

        // Without a member card number, the whole card block is hidden. The image, click handler,
        // barcode and number text are then never set.
        if (profile.memberCardNumber.isNullOrBlank()) {
            accountView.findViewById<View>(R.id.includeMemberCard).visibility = View.GONE
            return
        }

        val memberCardImageView = accountView.findViewById<ImageView>(R.id.accountMemberCard_imageView)
        // A blank image URL leaves the ImageView with whatever its layout defines.
        if (profile.memberCardImageUrl.isNotBlank()) {
            ResourceUtils.loadImageResource(
                accountView.context,
                "resource_image",
                profile.memberCardImageUrl,
                FileNameParser.extractFileName(profile.memberCardImageUrl),
                memberCardImageView
            )
        }

        accountView.findViewById<LinearLayout>(R.id.memberCard_layout)
            .setOnClickListener {
                MemberCardDialogFragment()
                    .show(requireFragmentManager(), null)
            }

        // show the barcode for the member card number
        val barcodeImageView = accountView.findViewById<ImageView>(R.id.accountBarcode_imageView)
        // Barcode drawing is posted to run after the current layout pass. Any exception it throws
        // is swallowed and leaves the image empty.
        barcodeImageView.post {
            try {
                // The profile is read again when the posted block runs, not captured from setup
                // time.
                val profile = profilePreference.profile
                BarcodeHelper.loadBarcodeInto(
                    accountView.context,
                    profile.memberCardNumber,
                    barcodeImageView,
                    BarcodeFormat.EAN_13,
                    Color.BLACK
                )
            } catch (e: Exception) {
            }
        }

        // group the member card number digits
        accountView.findViewById<TextView>(R.id.memberCardNumber_textView).apply {
            // The digits are grouped by TextFormatter in blocks of 4 joined by a space. A null
            // number is passed as an empty string.
            text = TextFormatter.groupWithSeparator(profile.memberCardNumber ?: "", 4, " ")

        }
    }

    /**
     * The container is cleared first, so each call, from onViewCreated or from the payments
     * response, rebuilds the rows instead of appending duplicates. The biometric, card and privacy
     * rows are conditional, and every other row is always added in the fixed order below.
     */
    private fun setupFunctions(functionsView: View, hasCreditCard: Boolean) {
        functionsView.findViewById<ViewGroup>(R.id.account_functions).let { container ->
            container.removeAllViews()

            addFunctionItem(
                container,
                R.string.Change_passcode,
                R.drawable.ic_passcode
            ) {
                startActivity(
                    ChangePasswordActivity.newIntent(
                        functionsView.context,
                        profilePreference.phoneNumber,
                        true
                    )
                )
            }

            addDivider(container)
            // Password entry is started with request code 1000. Its result arrives in
            // onActivityResult, which opens ChangePhoneNumberFragment.
            addFunctionItem(
                container,
                R.string.Change_phone_number,
                R.drawable.ic_phone_2
            ) { ActivityNavigator.startEnterPassword(
                context,
                CountrySelectionCallback(this),
                0,
                null,
                1000,
                true
            ) }

            addDivider(container)

            addBiometricItem(container)

            // This row appears only when hasCreditCard is true, as decided by the caller.
            if (hasCreditCard) {
                addDivider(container)

                addFunctionItem(
                    container,
                    R.string.Manage_credit_debit_cards,
                    R.drawable.ic_credit_card
                ) {
                    // The currency request is only enqueued, and the dialog below opens without
                    // waiting for it. A null response stores an empty currency, and errors go to
                    // ApiErrorHandler.
                    RequestManager.getInstance().enqueue(
                        ApplicationApiRequest(
                            GetCurrencyRestfulApi(GetCurrencyRestfulApi.Request().apply {
                                buId = profilePreference.buId
                            }),
                            object : ApiCallbacks.ApiCallback<GetCurrencyResponse?> {
                                override fun onComplete(response: GetCurrencyResponse?) {
                                    val currency = response?.currency ?: ""
                                    profilePreference.setCurrency(currency)
                                }
                            },
                            ApiErrorHandler(functionsView.context)
                        )
                    )

                    ManageCardsDialogFragment().show(fragmentManager!!, null)
                }
            }

            addDivider(container)
            addFunctionItem(
                container,
                R.string.Import_cards,
                R.drawable.ic_present
            ) { ImportCardFragment().show(fragmentManager!!, null) }

            addDivider(container)
            addFunctionItem(
                container,
                R.string.Language,
                R.drawable.ic_language
            ) { LanguageFragment().show(fragmentManager!!, null) }

            addDivider(container)
            addFunctionItem(
                container,
                R.string.Terms_of_service,
                R.drawable.ic_terms_of_service
            ) {
                WebViewDialogFragment.newInstance(
                    getString(R.string.Terms_of_service),
                    getString(R.string.asset_path_terms_and_condition)
                )
                    .show(fragmentManager!!, null)
            }

            // The privacy row and its divider are added only when the asset path string is
            // non-empty, so a build whose string is empty shows no such row.
            getString(R.string.asset_path_privacy_policy).takeIf { it.isNotEmpty() }?.let {
                addDivider(container)
                addFunctionItem(
                    container,
                    R.string.Privacy_policy,
                    R.drawable.ic_privacy_policy
                ) {
                    WebViewDialogFragment.newInstance(
                        getString(R.string.Privacy_policy),
                        it
                    ).show(fragmentManager!!, null)
                }
            }

            addDivider(container)
            addFunctionItem(
                container,
                R.string.Rate_this_app,
                R.drawable.ic_rate_app
            ) {
                // Any exception from starting the market intent, such as ActivityNotFoundException
                // when nothing handles the scheme, is printed and otherwise ignored.
                try {
                    val uri =
                        Uri.parse("market://details?id=com.jaltavo.gc.affinity.mgc.android.id")
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            addDivider(container)
            // The version row does nothing on tap. It gets 4dp icon padding and shows the fixed
            // version text in its end text view.
            addFunctionItem(
                container,
                R.string.App_version,
                R.drawable.ic_about
            ) { }.also {
                val padding = DP(it.context, 4f).px().toInt()
                it.findViewById<ImageView>(R.id.componentAccountItem_image)
                    .setPadding(padding, padding, padding, padding)

                it.findViewById<TextView>(R.id.componentAccountItem_endText)
                    .apply {
                        text = "2.31.7"
                        visibility = View.VISIBLE
                    }
            }


            addDivider(container)
            addFunctionItem(
                container,
                R.string.Logout,
                R.drawable.ic_logout_2
            ) {
                // activity!! throws if the fragment is detached when the row is tapped.
                val fragmentActivity = activity!!
                ConfirmDialog(
                    fragmentActivity, false, getString(R.string.Do_you_want_to_logout_),
                    object : ConfirmDialog.ConfirmListener {
                        override fun onNo(baseDialog: BaseDialog?) {
                            baseDialog?.dismiss()
                        }

                        override fun onYes(baseDialog: BaseDialog?) {
                            baseDialog?.dismiss()

                            // Only a Yes answer proceeds to clearSession. No simply closes the
                            // dialog.
                            clearSession()
                        }
                    }).show()
            }.also { item ->
                item.findViewById<TextView>(R.id.componentAccountItem_title)
                    .setTextColor(Color.parseColor("#EA1829"))
            }
        }
    }

    /**
     * Returns true when the payment set contains "CC" and false for an empty set. If reading the
     * set throws, it also returns true, so the card row is still shown.
     */
    private fun hasCreditCard(): Boolean {
        try {
            val paymentTypes = WoodoosApplication.getInstance().preferences.paymentSet
            for (paymentType in paymentTypes) {
                if ("CC" == paymentType) {
                    return true
                }
            }
        } catch (e: Exception) {
            return true
        }

        return false
    }

    /**
     * Ending the session here only opens the portal through ActivityNavigator. Nothing in
     * preferences is cleared in this method.
     */
    private fun clearSession() {
        ActivityNavigator.openPortal()
    }

    /**
     * Scans only the direct children of the function container and returns the first switch that
     * is visible. addFunctionItem hides every other row's switch, so this finds the biometric
     * switch, or null when that row is absent.
     */
    private fun findBiometricSwitch(fragmentView: View): SwitchButton? {
        val container = fragmentView.findViewById<ViewGroup>(R.id.account_functions)
        return (0 until container.childCount)
            .mapNotNull { container.getChildAt(it).findViewById<SwitchButton>(R.id.componentAccountItem_switch) }
            .firstOrNull { it.visibility == View.VISIBLE }
    }

    private fun inflateFunctionItem(container: ViewGroup): View {
        // Inflating with attachToRoot false and then calling addView makes the returned view the
        // row itself rather than the container.
        return LayoutInflater.from(container.context).inflate(R.layout.component_account_function_item, container, false).also {
            container.addView(it)
        }
    }

    private fun addFunctionItem(
        container: ViewGroup,
        titleRes: Int,
        iconRes: Int,
        onClick: () -> Unit
    ): View {
        return inflateFunctionItem(container).also { item ->
            item.findViewById<TextView>(R.id.componentAccountItem_title)
                .text = getString(titleRes)

            item.findViewById<ImageView>(R.id.componentAccountItem_image)
                .setImageResource(iconRes)

            // Hiding the switch here is what lets findBiometricSwitch tell the biometric row apart
            // from the others.
            item.findViewById<SwitchButton>(R.id.componentAccountItem_switch)
                .visibility = View.GONE

            // The click listener is on the whole row, so tapping anywhere in it runs onClick.
            item.setOnClickListener {
                onClick()
            }
        }
    }

    private fun addBiometricItem(container: ViewGroup) {
        // When biometrics are unavailable, no row is added, and onViewCreated then prompts with a
        // null switch.
        if (!profilePreference.isBiometricAvailable) {
            return
        }

        inflateFunctionItem(container).let { item ->
            item.findViewById<TextView>(R.id.componentAccountItem_title)
                .text = getString(R.string.Activate_Touch_ID)
            item.findViewById<ImageView>(R.id.componentAccountItem_image)
                .setImageResource(R.drawable.ic_fingerprint)
            val switchButton = item.findViewById<SwitchButton>(R.id.componentAccountItem_switch)
                .also { switchButton ->
                    switchButton.isChecked = profilePreference.canUseFingerprint()
                    // Checking starts the prompt, and the status is stored only after a successful
                    // authentication. Unchecking stores false for the current phone number at
                    // once.
                    switchButton.setOnCheckedChangeListener { button, isChecked ->
                        if (isChecked) {
                            startBiometricPrompt(button)
                        } else {
                            profilePreference.setFingerprintStatus(
                                profilePreference.phoneNumber,
                                false
                            )
                        }
                    }

                }

            // A tap on the row toggles the switch, so it goes through the same listener as a
            // direct toggle.
            item.setOnClickListener {
                switchButton.apply {
                    isChecked = !isChecked
                }
            }
        }
    }

    /**
     * switchButton may be null. Then the error handler's post never runs, so no toast is shown and
     * there is no switch to reset.
     */
    private fun startBiometricPrompt(switchButton: SwitchButton?) {
        val activity: FragmentActivity = this.activity!!
        val biometricPrompt = BiometricPrompt(
            activity, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    switchButton?.post {
                        // Cancel errors skip the toast, but every error still unchecks the switch.
                        if (errorCode != BiometricPrompt.ERROR_CANCELED && errorCode != BiometricPrompt.ERROR_USER_CANCELED) {
                            Toast.makeText(context, errString, Toast.LENGTH_LONG).show()
                        }

                        // Unchecking fires the listener from addBiometricItem, which stores a
                        // false fingerprint status.
                        switchButton?.isChecked = false
                    }
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // This runs on the executor thread. The switch is already checked in this
                    // flow, so only the preference changes.
                    profilePreference.setFingerprintStatus(profilePreference.phoneNumber, true)
                }
            })

        // A negative button text is required when device credentials are not allowed, or build()
        // throws.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.Activate_Touch_ID))
            .setDescription(getString(R.string.Verify_your_existing_fingerprint_via_the_home_key))
            .setNegativeButtonText(getString(R.string.Cancel))
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    private fun addDivider(container: ViewGroup) {
        View(container.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DP(container.context, 1f).px().toInt()
            )
            setBackgroundColor(Color.parseColor("#EDEDED"))

            container.addView(this)
        }
    }
}
