/*
 * Checks that TermsAgreementText fills a TextView with the agreement sentence carrying two
 * clickable spans, and that each span starts the terms or the privacy page. A bare Activity hosts
 * the line and records the Intents the spans start. assertPage launches each page and checks that
 * its WebView loaded the matching bundled HTML asset and that the asset can be read.
 */
package com.jaltavo.gc.affinity.mgc.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.util.TermsAgreementText;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agreement line's two links open the terms and the privacy policy, bundled HTML pages. */
@RunWith(RobolectricTestRunner.class)
public class TermsPagesTest {

    @Test
    public void agreementLinksOpenTheBundledPages() throws Exception {
        // A plain Activity serves as context and collects the started activities.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView line = new TextView(host);
        new TermsAgreementText(host, line, false).applyTermsLinks();
        // The non-breaking spaces inside "Terms of Service" keep it from wrapping across lines.
        assertEquals("By clicking on the Next button, you agree to the Terms\u00a0of\u00a0Service and Privacy Policy.",
                line.getText().toString());

        Spanned text = (Spanned) line.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // The test expects the terms link at index 0 and the privacy link at index 1.
        links[0].onClick(line);
        assertPage(shadowOf(host).getNextStartedActivity(), AppTermsAndConditionsActivity.class, "html/terms_and_conditions.html");
        links[1].onClick(line);
        assertPage(shadowOf(host).getNextStartedActivity(), PrivacyPolicyActivity.class, "html/privacy_policy.html");
    }

    private static void assertPage(Intent intent, Class<? extends Activity> type, String asset) throws Exception {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(type, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            // read() returns -1 for an empty file, so this requires at least one byte.
            assertTrue(in.read() >= 0);
        }
    }
}
