/*
 * Shows a one-time payment code for a card and lets the user copy it. The card number goes into
 * the arguments through newInstance. onResume fetches the code at once and starts codeRefresher,
 * which refetches every five minutes until onPause removes it. Each response's code is written to
 * codeTextView in spaced groups, and the copy handlers strip the spaces again. A loader started in
 * onViewCreated reads the card model and shows the product's redemption instructions, hiding them
 * when blank.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.transaction.GetOtpResponse
import com.jaltavo.gc.affinity.mgc.android.api.transaction.GetOtpRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.loader.list.CardLoader
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.util.TextFormatter

class OtpFragment : androidx.fragment.app.Fragment(), LoaderManager.LoaderCallbacks<CardModel> {

    companion object OtpFragmentFactory {
        /**
         * The card number is stored under the same extra key that both cardNumber and
         * onCreateLoader read back, so the key must match in all three places.
         */
        fun newInstance(cardNumber: String): Fragment {
            val fragment = OtpFragment()
            val args = Bundle()
            args.putString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", cardNumber)
            fragment.arguments = args
            return fragment
        }
    }

    private val handler = Handler()

    /**
     * Arguments are read on first use; a missing argument gives an empty string, which is sent as
     * is in the OTP request.
     */
    private val cardNumber: String by lazy {
        arguments?.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER") ?: ""
    }

    private val profile: ProfilePreferences by lazy {
        WoodoosApplication.getInstance().preferences
    }

    /**
     * Assigned in onCreateView; setCodeText depends on it, and fetching starts only in onResume,
     * after the view exists.
     */
    private lateinit var codeTextView: TextView

    private fun copyToClipboard(code: String) {
        // The non-null assertion means this only works while the fragment is attached; it is
        // reached from the click listeners on the code views.
        val context = context!!
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        clipboard?.setPrimaryClip(ClipData.newPlainText("code", code))
        Toast.makeText(context, R.string.The_code_has_been_copied, Toast.LENGTH_SHORT).show()
    }

    // region request refresher
    private val codeRefresher = object : Runnable {
        // Each run fetches and then reposts itself, so the chain continues until onPause removes
        // the callback.
        override fun run() {
            fetchOtp()
            // 1000 * 60 * 5 = 300000 ms.
            handler.postDelayed(this, 1000 * 60 * 5) // five minutes
        }
    }

    private fun fetchOtp() {
        // The request is built from the profile's buId and phone number plus this fragment's card
        // number, and the response is routed to setCodeText.
        RequestManager.getInstance()
            .enqueue(ApiRequest(context!!,
                GetOtpRestfulApi(GetOtpRestfulApi.Request().also {
                    it.buId = profile.buId
                    it.msisdn = profile.phoneNumber
                    it.cardNumber = cardNumber
                }),
                object : ApiCallbacks.ApiCallback<GetOtpResponse> {
                    override fun onComplete(response: GetOtpResponse?) {
                        // A null response or a null otp clears the displayed code to an empty
                        // string.
                        val code = response?.otp ?: ""
                        setCodeText(code)
                    }
                }, ApiErrorHandler(context!!), false))
    }
    // endregion

    // region loader
    override fun onLoadFinished(loader: Loader<CardModel>, data: CardModel?) {
        // This is null when the card, its product or the instructions are missing.
        val text = data?.product?.redemptionInstructions

        view!!.findViewById<TextView>(R.id.pay_instruction).apply {
            setText(text)
            // The instructions view is hidden for null, empty or whitespace-only text.
            visibility = if (text?.isNotBlank() == true) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<CardModel> {
        // Reads the arguments directly instead of the lazy cardNumber, with the same empty-string
        // fallback.
        val cardNumber = arguments
            ?.getString("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER") ?: ""
        return CardLoader(context!!, cardNumber, CardDao())
            .also { it.setAutoRefresh(false) }
    }

    override fun onLoaderReset(loader: Loader<CardModel>) {
    }
    //endregion

    // region lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        val contentView = inflater.inflate(R.layout.fragment_pay, container, false)
        val root = contentView.findViewById<ViewGroup>(R.id.pay_codeBlock)

        // Inflating with a non-null root attaches the component to pay_codeBlock and returns that
        // block, so findViewById searches inside it.
        val codeComponent = inflater.inflate(R.layout.component_pay_code, root)
        codeComponent.apply {
            val codeTextView = findViewById<TextView>(R.id.payCode_codeText)
            // Spaces are removed because setCodeText inserts them for display; for example, "12 34
            // 56" is copied as "123456".
            codeTextView.setOnClickListener { copyToClipboard(codeTextView.text.toString().replace(" ", "")) }
            // The local variable shadows the property, so the assignment needs the explicit outer
            // receiver.
            this@OtpFragment.codeTextView = codeTextView
            findViewById<View>(R.id.payCode_copyButton).setOnClickListener {
                copyToClipboard(codeTextView.text.toString().replace(" ", ""))
            }
        }

        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Drops the pending refresh so no further fetches are scheduled while paused.
        handler.removeCallbacks(codeRefresher)
    }

    override fun onResume() {
        super.onResume()
        // Fetches immediately on every resume, then schedules the first refresh five minutes
        // later; pause and resume therefore restart the five-minute interval.
        fetchOtp()
        handler.postDelayed(codeRefresher, (1000 * 60 * 5).toLong())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(
            R.id.textView7).text = getString(R.string.Please_show_the_OTP_code_to_the_cashier_or_copy_paste_the_code_online)

        val loaderId = 100007
        // Started here because onLoadFinished asserts that view is non-null.
        loaderManager.initLoader(loaderId, null, this)
    }
    //endregion

    //region logic
    private fun setCodeText(code: String) {
        // The code is grouped with a group size of 2 and a space separator; the copy handlers undo
        // the separator.
        codeTextView.text = TextFormatter.groupWithSeparator(code, 2, " ")
    }
    //endregion
}
