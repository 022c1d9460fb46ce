/*
 * Gets a cashier ID, either scanned or typed, then redeems the card for the amount from the
 * previous screen using two chained requests. onViewCreated shows the formatted amount, wires the
 * pay button and asks for camera permission. The scanner starts only after permission is granted,
 * and each scan fills the cashier ID field. Pressing pay sends a store-info request, and its
 * completion sends the offline redeem. The redeem's completion updates the card, pops this screen
 * and shows a receipt that uses store details from the first response.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.pay.smartredeem

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.permission.request.PermissionCallback
import app.permission.request.PermissionRequest
import com.google.zxing.Result
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.product.GetStoreInfoResponse
import com.jaltavo.gc.affinity.mgc.android.api.product.GetStoreInfoRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.transaction.OfflineRedeemRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.transaction.TransactionCommonResponse
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.fragment.BaseFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks.ApiCallback
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.util.TimestampHelper
import com.jaltavo.gc.affinity.mgc.android.view.dialog.MessageDialogFragment
import java.math.BigDecimal
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScanForCashierIdFragment: BaseFragment(), me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler, PermissionCallback {

    companion object Factory {
        /**
         * The amount is stored as a Float under "ARG_AMOUNT", and both lazy amount properties
         * below read that key.
         */
        fun newInstance(amount: Float, card: CardModel): Fragment = ScanForCashierIdFragment().apply {
            val bundle = Bundle()
            bundle.putFloat("ARG_AMOUNT", amount)
            bundle.putParcelable("ARG_CARD", card)

            this.arguments = bundle
        }
    }

    override fun saveState(outState: Bundle) {}
    override fun restoreState(savedInstanceState: Bundle) {}
    override fun getScreenTag(): String = "ScanForCashierId"
    override fun getLayoutResId(): Int = R.layout.fragment_smart_redeem_scanner
    override fun setupViews(fragmentView: View) {}
    override fun setupListeners(fragmentView: View) {}
    override fun initData() {}

    /**
     * Looked up on each access and null once the view is gone, so callers use safe calls and fall
     * back to an empty ID.
     */
    private val cashierIdEditText: EditText?
            get() = view?.findViewById<EditText>(R.id.smartRedeemScanner_cashierId)

    override fun onPermissionPermanentlyDenied(permission: Array<String>) =
        MessageDialogFragment.newInstance(
            true,
            getString(R.string.belvedere_permissions_denied)
        ).show(fragmentManager!!, null)

    override fun onPermissionDenied(permission: Array<String>) =
        MessageDialogFragment.newInstance(
            true,
            getString(R.string.belvedere_permissions_denied)
        ).show(fragmentManager!!, null)

    /**
     * Called by permissionHelper after CAMERA is granted; only this path starts the scanner, so
     * without the permission the cashier ID can only be typed.
     */
    override fun onPermissionGranted() {
        mScannerView.setResultHandler(this)
        mScannerView.startCamera()
        mScannerView.flash = false
        mScannerView.setAutoFocus(true)
    }

    /**
     * Assigned in onViewCreated before requestPermissions runs, so the permission callback and
     * onDestroyView can use it.
     */
    private lateinit var mScannerView: ZXingScannerView

    /**
     * Created with this fragment as both the requester and the callback. requestPermissions in
     * onViewCreated starts the flow, and onRequestPermissionsResult passes the answer back to it.
     */
    private val permissionHelper =
        PermissionRequest(this, this, arrayOf(Manifest.permission.CAMERA))

    private val card: CardModel by lazy {
        arguments?.getParcelable<CardModel>("ARG_CARD") ?: CardModel()
    }
    /**
     * Double form of the argument, used for the redeem amount and for the receipt.
     */
    private val inputAmount: Double by lazy {
        arguments?.getFloat("ARG_AMOUNT")?.toDouble() ?: 0.0
    }
    /**
     * Used only for the amount text shown in onViewCreated.
     */
    private val amount: BigDecimal by lazy {
        BigDecimal(arguments?.getFloat("ARG_AMOUNT")?.toDouble() ?: 0.0)
    }
    private val profile: ProfilePreferences by lazy {
        WoodoosApplication.getInstance().preferences
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mScannerView.stopCamera()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system result on so that permissionHelper can call onPermissionGranted,
        // onPermissionDenied or onPermissionPermanentlyDenied.
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mScannerView = view.findViewById(R.id.smartRedeemScanner_scannerView)

        val amountText = view.findViewById<TextView>(R.id.smartRedeem_amountText)
        // The label text is followed by the amount formatted in the card product's currency
        // through LocaleCurrencyDao.
        amountText.text = getString(R.string.Amount_to_pay) + ": " + CurrencyFormatter.formatCurrency(
            context!!,
            amount,
            card.product?.currency ?: "",
            LocaleCurrencyDao()
        )

        view.findViewById<View>(R.id.smartRedeem_payButton).setOnClickListener {
            submitStoreInfoRequest()
        }

        permissionHelper.requestPermissions()
    }

    /**
     * Re-registers the handler and restarts the camera so that scanning can continue; each new
     * scan replaces the field's text.
     */
    override fun handleResult(rawResult: Result) {
        cashierIdEditText?.setText(rawResult.text)

        mScannerView.setResultHandler(this)
        mScannerView.startCamera()
    }


    /**
     * First of the two chained requests: it sends the cashier ID, buId, phone number and card
     * number, and only its completion moves on to the redeem.
     */
    private fun submitStoreInfoRequest() {
        val cashierId = cashierIdEditText?.text?.toString() ?: ""
        RequestManager.getInstance().enqueue(
            ApiRequest(
                context!!,
                GetStoreInfoRestfulApi(
                    GetStoreInfoRestfulApi.Request().apply {
                        buId = profile.buId
                        this.cashierId = cashierId
                        msisdn = profile.phoneNumber
                        cardNumber = card.cardNumber ?: ""
                    }
                ),
                object : ApiCallback<GetStoreInfoResponse> {

                    override fun onComplete(response: GetStoreInfoResponse?) {
                        // The response can arrive after the fragment is detached; returning here
                        // stops submitOfflineRedeem from reaching context!! with a null context.
                        if (context == null) return
                        // The store info may be null; it is carried forward only for the receipt's
                        // store name and address.
                        submitOfflineRedeem(cashierId, response)
                    }
                },
                ApiErrorHandler(context!!),
                true
            )
        )
    }

    private fun submitOfflineRedeem(cashierId: String, storeInfo: GetStoreInfoResponse?) {
        // A new transaction number is generated on every call.
        val transactionNumber = TimestampHelper.getTimestampPrefix(10)

        RequestManager.getInstance().enqueue(
            ApiRequest(
                context!!,
                OfflineRedeemRestfulApi(
                    OfflineRedeemRestfulApi.Request().apply {
                        this.buId = profile.buId
                        msisdn = profile.phoneNumber
                        this.cashierId = cashierId
                        cardNumber = card.cardNumber ?: ""
                        this.transactionNumber = transactionNumber
                        // Built from the decimal text of the same Float as the displayed amount, so
                        // the redeemed value is the entered decimal, not its binary fraction; the
                        // scale of 2 keeps large amounts out of exponent notation.
                        this.amount = BigDecimal(inputAmount.toFloat().toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                    }
                ),
                object : ApiCallback<TransactionCommonResponse> {
                    // Captured when the callback is created, so the completion still reaches the
                    // activity even if the fragment has since detached and its own activity
                    // property reads null.
                    private val activity: FragmentActivity? = this@ScanForCashierIdFragment.activity

                    override fun onComplete(response: TransactionCommonResponse?) {
                        activity?.let {a ->
                            val fragmentManager = a.supportFragmentManager
                            fragmentManager?.let {manager ->

                                SyncScheduler.updateGiftCardByCardNumber(a, card.cardNumber ?: "")

                                // Pops this screen first, unless the user already left it, then
                                // shows the receipt over whatever screen is now on top.
                                if (this@ScanForCashierIdFragment.isAdded) a.onBackPressed()
                                // The receipt shows the entered amount as a Float, the response's
                                // reference number and the store name and address from the first
                                // request. Each text falls back to an empty string when the source
                                // is missing.
                                val receiptDialogFragment = ReceiptDialogFragment.newInstance(
                                    card,
                                    inputAmount.toFloat(),
                                    response?.referenceNumber ?: "",
                                    storeInfo?.storeName ?: "",
                                    storeInfo?.address ?: ""
                                )
                                // Shown through the activity's fragment manager because this
                                // fragment may already have been popped.
                                receiptDialogFragment.show(manager, null)
                            }
                        }
                    }
                },
                ApiErrorHandler(context!!),
                true
            )
        )
    }
}
