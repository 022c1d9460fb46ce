/*
 * Shows a product's how-to-use text or its terms and conditions in a WebView, and a two-option
 * toggle switches between them. newInstance stores the item code in the arguments. onViewCreated
 * uses that code to look up the product, sets up the WebView, keeps it in webView and loads the
 * instructions first. onDestroyView then empties and destroys that same WebView, so it relies on
 * onViewCreated having run.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.view.util.toggle.BlueToggle

class DetailFragment : androidx.fragment.app.Fragment() {

    companion object {
        private const val ARGS_ITEM_CODE = "ARG_ITEM_CODE"

        /**
         * Returns a plain Fragment, and the item code travels in the arguments bundle, so the
         * fragment can be recreated with it.
         */
        fun newInstance(itemCode: String): androidx.fragment.app.Fragment {
            val fragment = DetailFragment()

            val args = Bundle()
            args.putString(ARGS_ITEM_CODE, itemCode)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Assigned in onViewCreated and later read by the toggle callbacks and by onDestroyView.
     */
    private lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_detail_in_card_detail, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        webView.removeAllViews()
        (webView.parent as ViewGroup).removeAllViews()

        webView.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pds = ProductDao()
        // A missing argument becomes an empty item code, and when no product is found both pages
        // render as an empty wrapped HTML body.
        val product = pds.findByItemCode(arguments?.getString(ARGS_ITEM_CODE) ?: "")

        val viewWeb = view.findViewById<WebView>(R.id.detailInCardDetail_webView)
        viewWeb.settings.javaScriptEnabled = true
        viewWeb.settings.defaultTextEncodingName = "UTF-8"
        viewWeb.webChromeClient = WebChromeClient()
        viewWeb.setBackgroundColor(viewWeb.resources.getColor(R.color.app_background))

        webView = viewWeb

        view.findViewById<BlueToggle>(R.id.detailInCardDetail_toggle).apply {
            setLeftOption(getString(R.string.How_to_use)) {
                val content = product?.productInstructions ?: ""
                webView.loadDataWithBaseURL(null, HtmlWrapper(content).value(), "text/html", "utf-8", null)
            }

            setRightOption(getString(R.string.T_C)) {
                val content = product?.termsAndConditions ?: ""
                webView.loadDataWithBaseURL(null, HtmlWrapper(content).value(), "text/html", "utf-8", null)
            }
        }

        // The first content matches the left toggle option, so the page opens on the instructions.
        val content = product?.productInstructions ?: ""
        webView.loadDataWithBaseURL(null, HtmlWrapper(content).value(), "text/html", "utf-8", null)
    }
}
