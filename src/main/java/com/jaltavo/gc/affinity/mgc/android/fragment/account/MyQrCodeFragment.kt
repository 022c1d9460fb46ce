/*
 * Shows a bottom-anchored dialog holding the user's QR code. Once the view exists, onViewCreated
 * enqueues a system-parameters request. QrCodeCallback then combines the returned web portal URL
 * with the stored preferences through WebPortalUrl, encodes the result as a QR bitmap and puts it
 * in the image view.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetSystemParametersResponse
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.barcode.BarcodeHelper
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks.ApiCallback
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.silverhetch.aura.view.measures.DP

class MyQrCodeFragment : FullScreenDialogFragment() {
    override fun onContentDestroyed() {}



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Anchor the dialog to the bottom of the screen
            it.window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_my_qr, container, false)


        rootView.findViewById<View>(R.id.componentBottomSheet_background).background = rootView.resources.getDrawable(R.drawable.bg_top_bar_no_line)
        rootView.findViewById<TextView>(R.id.componentBottomSheet_title).text = getString(R.string.My_QR_Code)
        rootView.findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd).apply{
            setImageResource(R.drawable.ic_close_3)
            setOnClickListener {
                dismiss()
            }
        }
        return rootView
    }

    /**
     * The created view is handed to the callback, which later finds myQr_imageView in it; the
     * request and error handler use that view's context.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RequestManager.getInstance().enqueue(
            ApiRequest(
            view.context,
            GetSystemParametersRestfulApi(),
                QrCodeCallback(view),
                ApiErrorHandler(view.context),
                enabled = true
            )
        )
    }


    /**
     * This is a nested class, not an inner one, so it holds only the view it was given and no
     * reference to the fragment.
     */
    class QrCodeCallback(private val view: View): ApiCallback<GetSystemParametersResponse>{
        override fun onComplete(apiResponse: GetSystemParametersResponse?) {
            val app = WoodoosApplication.getInstance()
            val imageView = view.findViewById<ImageView>(R.id.myQr_imageView)
            val url =
                WebPortalUrl(
                    app.preferences,
                    apiResponse?.webPortalUrl?:""
                ).value()
            // The bitmap edge is 350 dp converted to pixels for this device's screen density.
            imageView.setImageBitmap(BarcodeHelper.encodeQrBitmap(url, DP(view.context, 350F).px().toInt()))
        }

    }
}
