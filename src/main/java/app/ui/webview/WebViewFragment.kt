/*
 * Shows a URL in a WebView. The factory stores the URL in the fragment arguments, and
 * onViewCreated finds the WebView in the inflated layout, configures it and loads that URL. The
 * fragment's pause, resume and destroy-view callbacks then pass the same lifecycle on to the
 * WebView.
 */
package app.ui.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.id.R

class WebViewFragment : Fragment() {

    /**
     * Assigned in onViewCreated, which runs before the pause, resume and destroy callbacks that
     * use it.
     */
    private lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById<WebView>(R.id.webview).apply {
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            // Turns on JavaScript and DOM storage for page scripts. A wide viewport with overview
            // mode zooms the page out to fit the screen width.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            loadUrl(arguments?.getString("ARG_URL") ?: "")
        }
    }

    companion object factory {
        /**
         * Passing the URL through the arguments Bundle keeps it across fragment recreation. The
         * "ARG_URL" key must match the one read in onViewCreated.
         */
        fun newInstance(url: String): Fragment = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("ARG_URL", url)
            }
        }
    }
}
