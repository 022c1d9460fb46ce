/*
 * Shows the privacy policy in a WebView through the HTML-page base activity. The intent, helper
 * and state hooks are left empty, so the screen keeps no state of its own; only setupViews does
 * any work.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class PrivacyPolicyActivity extends BaseHtmlPageActivity {
    private static final String TAG = PrivacyPolicyActivity.class.getSimpleName();


    /**
     * The intent carries no extras, which matches the empty readIntentExtras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }


    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initHelpers() {

    }

    @Override
    protected void restoreState(Bundle state) {

    }

    @Override
    protected void saveState(Bundle state) {

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // With overview mode and wide viewport off, the page is laid out at the WebView's own
        // width instead of being zoomed out to a desktop-sized viewport.
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(false);

        // The address comes from a string resource, not from the device locale.
        webView.loadUrl(getString(R.string.asset_path_privacy_policy));
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return null;
    }
}
