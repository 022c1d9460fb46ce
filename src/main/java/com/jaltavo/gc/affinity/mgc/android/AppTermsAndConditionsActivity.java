/*
 * Shows the terms and conditions page in the web view that BaseHtmlPageActivity sets up, loading a
 * path from a string resource; it reads no extras and keeps no state, so only setupViews does any
 * work.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.jaltavo.gc.affinity.mgc.android.id.R;

/**
 * Shows the app's terms and conditions, a page bundled in the assets. Started from
 * TermsAgreementText.
 */
public class AppTermsAndConditionsActivity extends BaseHtmlPageActivity {
    private static final String TAG = AppTermsAndConditionsActivity.class.getSimpleName();

    public static Intent createIntent(Context context) {
        return new Intent(context, AppTermsAndConditionsActivity.class);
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
        // Both settings are applied after super.setupViews, so they override whatever the base
        // class set for overview mode and wide viewport.
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.loadUrl(getString(R.string.asset_path_terms_and_condition));
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return null;
    }
}
