/*
 * Hosts a WebView under a title bar whose back button finishes the activity. setupViews turns on
 * JavaScript and DOM storage, fits pages to the screen width and installs the subclass's
 * WebViewClient. When the subclass gives none, a fallback client keeps links inside the WebView
 * and hides the loading spinner once a page finishes. The WebView's cache, history and find
 * matches are cleared on every pause, and the WebView is destroyed with the activity.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;

public abstract class BaseHtmlPageActivity extends PortraitActivity {
    private class PageLoadWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets the WebView load every link itself instead of passing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only this fallback client hides the spinner; a subclass client has to hide it
            // itself.
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    private final PageLoadWebViewClient pageClient = new PageLoadWebViewClient();

    private View titleBar;

    protected View backButton;

    protected WebView webView;

    protected View loadingSpinner;

    @Override
    protected void bindViews() {
        this.titleBar = findViewById(R.id.componentTitleBar);
        this.backButton = titleBar.findViewById(R.id.componentTitleBarBackButton);
        this.webView = findViewById(R.id.webView);
        this.loadingSpinner = findViewById(R.id.componentLoadingDataSpinner);
    }

    protected abstract WebViewClient createWebViewClient();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_html_page;
    }

    @Override
    protected void setupViews() {
        DialogUtils.setFinishOnClick(this, this.backButton, null);

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDefaultTextEncodingName("UTF-8");
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setDomStorageEnabled(true);

        WebViewClient client = createWebViewClient();
        // A null from createWebViewClient selects the fallback client.
        if (null == client) {
            client = this.pageClient;
        }
        webView.setWebViewClient(client);

        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.clearMatches();
    }
}
