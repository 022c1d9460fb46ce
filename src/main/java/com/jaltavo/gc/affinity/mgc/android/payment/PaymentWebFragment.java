/*
 * Shows a payment page inside a WebView and reports how it ended to the fragment that opened it.
 * When the view is created, the fragment posts a JSON body built from its arguments to the
 * gateway's /snap endpoint with OkHttp, copies any returned cookies into the WebView's cookie
 * store, and loads the HTML response into the WebView. The flow ends in one of three ways: the
 * page calls the JavaScript bridge, the user confirms the back-press cancel dialog, or the request
 * fails. Each path goes through finishWithResult, which hands an intent carrying the error text to
 * the target fragment and pops the back stack. The page client records whether the current page
 * belongs to the gateway, and the bridge ignores calls from any other page.
 */
package com.jaltavo.gc.affinity.mgc.android.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.permission.BackPressHandler;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltavo.gc.affinity.mgc.android.app.AppConfig;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi.PaymentExtra;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ConfirmDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PaymentWebFragment extends Fragment implements BackPressHandler {

    private static final String TAG = PaymentWebFragment.class.getSimpleName();

    private static final String ARG_CARD_NO = "ARG_CARD_NO";
    private static final String ARG_TXN_AMOUNT = "ARG_TXN_AMOUNT";
    private static final String ARG_FIXED_FACE_VALUE = "ARG_FIXED_FACE_VALUE";
    private static final String ARG_BUID = "ARG_BUID";
    private static final String ARG_MOBILE_NO = "ARG_MOBILE_NO";
    private static final String ARG_PAYMENT_EXTRA = "ARG_PAYMENT_EXTRA";

    private final PaymentJsBridge jsBridge;
    private final PaymentWebViewClient webViewClient;
    private View loadingSpinner;
    /**
     * Text sent back under the ERROR extra. It stays empty unless the request fails or the page
     * reports an error.
     */
    private String errorMessage;

    private WebView webView;
    /**
     * Whether the page last started is the one loaded here or on the payment gateway's origin; the
     * bridge answers only such a page.
     */
    private volatile boolean onGatewayPage = true;

    public PaymentWebFragment() {
        jsBridge = new PaymentJsBridge();
        webViewClient = new PaymentWebViewClient();
        errorMessage = "";
    }

    /**
     * Called from OkHttp's callback thread and from the bridge, which WebView invokes off the main
     * thread, so delivery is posted to the UI thread. Whoever shows this fragment must have set a
     * target fragment and request code, because the result goes to that fragment through
     * onActivityResult and not to the activity.
     */
    private void finishWithResult(int resultCode){
        Intent intent = new Intent();
        intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ERROR",errorMessage);
        // After the user has left the page, there is no one to deliver the result to.
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment can be detached between posting and running, so attachment is
                // checked again before the target fragment and the fragment manager are used.
                if (!isAdded()) return;
                getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
                requireFragmentManager().popBackStack();
            }
        });
    }

    public static Fragment newInstance(final String cardNo,
                                       final String fixedFaceValue,
                                       final String mobileNo,
                                       final String txnAmt,
                                       final String buId,
                                       final String paymentExtra) {
        Bundle args = new Bundle();
        args.putString(ARG_CARD_NO, cardNo);
        args.putString(ARG_FIXED_FACE_VALUE, fixedFaceValue);
        args.putString(ARG_MOBILE_NO, mobileNo);
        args.putString(ARG_TXN_AMOUNT, txnAmt);
        args.putString(ARG_BUID, buId);
        args.putString(ARG_PAYMENT_EXTRA, paymentExtra);
        Fragment fragment = new PaymentWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Produces {buId, cardNo, mobileNo, txnAmount, quantity[]}, where each quantity entry pairs
     * the i-th values of the extra's quantity and activateAmt arrays. Example: quantities [2, 1]
     * with activate amounts [50, 100] give quantity:[{actAmount:50,qty:2},{actAmount:100,qty:1}].
     */
    private String buildRequestBody() {
        try {
            final Bundle bundle = getArguments();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("buId", bundle.getString(ARG_BUID));
            jsonObject.addProperty("cardNo", bundle.getString(ARG_CARD_NO));
            jsonObject.addProperty("mobileNo", bundle.getString(ARG_MOBILE_NO));
            jsonObject.addProperty("txnAmount", bundle.getString(ARG_TXN_AMOUNT));
            JsonArray jsonArray = new JsonArray();

            PaymentExtra extra = new Gson().fromJson(getArguments().getString(ARG_PAYMENT_EXTRA, "{}"),
                    PaymentExtra.class);

            for (int i = 0; i < extra.getQuantity().length; i++) {
                JsonObject jsonQuantity = new JsonObject();
                jsonQuantity.addProperty("actAmount", extra.getActivateAmt()[i]);
                jsonQuantity.addProperty("qty", extra.getQuantity()[i]);
                jsonArray.add(jsonQuantity);
            }

            jsonObject.add("quantity", jsonArray);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Only the yes answer ends the payment, with RESULT_CANCELED. The no answer just closes the
     * dialog and leaves the page as it is.
     */
    private void showCancelDialog(){
        DialogUtils.showOptionsMessage(getActivity(), false, getString(R.string.Do_you_want_to_cancel_the_payment_), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onNo(BaseDialog baseDialog) {
                baseDialog.dismiss();
            }

            @Override
            public void onYes(BaseDialog baseDialog) {
                baseDialog.dismiss();
                finishWithResult(Activity.RESULT_CANCELED);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_payment_web, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so the payment page's cached resources and back/forward history are
        // dropped whenever the fragment leaves the foreground.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearMatches();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingSpinner = view.findViewById(R.id.componentLoadingDataSpinner);
        webView = view.findViewById(R.id.webView);

        // The WebView height is fixed at 80% of the display height and truncated. For example, a
        // display 2001 px tall gives 1600.8, which becomes 1600 px.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double height = size.y;
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int)(height*0.8)));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Page script reaches PaymentJsBridge's methods as window.JavaScriptInterface. They act
        // only while onGatewayPage is true.
        webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        WebView.setWebContentsDebuggingEnabled(false);

        AppConfig appConfig = WoodoosApplication.getInstance().getAppConfig();

        /**
         * Provide cookie jar for WebView.
         */

        try {
            // The jar copies response cookies into WebView's CookieManager, so requests that the
            // loaded page makes later carry the cookies set by this POST.
            WebViewCookieJar cookieJar = new WebViewCookieJar();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.cookieJar(cookieJar);

            OkHttpClient client = clientBuilder.build();

            // Every /pspProvider in the gateway URL is swapped for /snap, so …/pspProvider/x
            // becomes …/snap/x. A URL without that substring is used unchanged.
            final Request request =
                    new Request.Builder()
                            .url(appConfig.getPaymentGatewayUrl().replace("/pspProvider", "/snap"))
                            .header("User-Agent", "Android")
                            .method(
                                    "POST",
                                    RequestBody.create(MediaType.get("application/json"), buildRequestBody())
                            )
                            .build();

            // The call is queued asynchronously through Firebase Performance's OkHttp wrapper, so
            // both callbacks run on an OkHttp worker thread rather than the main thread.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure arriving after the fragment has detached is dropped, because
                    // getString needs an attached context.
                    if (!isAdded()) return;
                    errorMessage = getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_);
                    finishWithResult(Activity.RESULT_CANCELED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The bytes are decoded with the platform's default charset. WebView must be
                    // used from the main thread, hence the Handler on the main looper.
                    final String body = new String(response.body().bytes());
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadDataWithBaseURL(null,body,"text/html","utf-8",null);
                        }
                    });
                }
            });
        } catch (Exception exception) {
            // Only setup errors thrown before the call is queued reach this handler. They are
            // logged and nothing is loaded into the WebView.
            Log.e(TAG, "Exception:", exception);
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Page script calls these methods on a WebView background thread. Each method returns at once
     * when the current page is not on the gateway's origin.
     */
    private class PaymentJsBridge {
        @JavascriptInterface
        public void snapSuccess() {
            if (!onGatewayPage) {
                return;
            }
            finishWithResult(Activity.RESULT_OK);
        }

        @JavascriptInterface
        public void paymentError(String errorMessage){
            if (!onGatewayPage) {
                return;
            }
            Log.w(TAG,"errorMessage : " +errorMessage);
            PaymentWebFragment.this.errorMessage = errorMessage;
            finishWithResult(Activity.RESULT_CANCELED);
        }
    }

    private class PaymentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets the WebView load every navigation itself instead of handing it
            // to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Pages of other sites load, but can't call the bridge. The page loaded here has no
            // base URL, so it starts as about:blank.
            final Uri target = Uri.parse(url);
            final Uri gateway = Uri.parse(
                    WoodoosApplication.getInstance().getAppConfig().getPaymentGatewayUrl());
            onGatewayPage = "about:blank".equals(url)
                    || gateway.getScheme() != null
                    && gateway.getScheme().equalsIgnoreCase(target.getScheme())
                    && gateway.getHost() != null
                    && gateway.getHost().equalsIgnoreCase(target.getHost())
                    && gateway.getPort() == target.getPort();

            loadingSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error ends with the load cancelled, whichever button the user presses.
            SslErrorDialog dialog = new SslErrorDialog(handler);
            dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            loadingSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an error dialog for an SSL error on the WebView.
     */
    private class SslErrorDialog {
        private SslErrorHandler handler;

        SslErrorDialog(SslErrorHandler handler) {
            if (handler == null) {
                return;
            }

            this.handler = handler;
        }

        public void show() {
            DialogUtils.showOptionsMessage(getActivity(), true, getString(R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onNo(BaseDialog baseDialog) {
                    baseDialog.dismiss();
                    handler.cancel();
                }

                @Override
                public void onYes(BaseDialog baseDialog) {
                    baseDialog.dismiss();
                    // Never load a page whose certificate failed validation.
                    handler.cancel();
                }
            });
        }
    }

    class WebViewCookieJar implements CookieJar {
        List<Cookie> cookies;

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Each cookie is set under the full response URL, and CookieManager applies the
            // cookie's own domain and path attributes.
            for (Cookie cookie : cookies) {
                CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
            }
            // Only the list from the latest response is kept, replacing any earlier one.
            this.cookies = cookies;
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Returns the latest saved cookies for any URL, or an empty list before the first
            // response.
            return this.cookies != null ? this.cookies : new ArrayList<Cookie>();
        }
    }

    /**
     * Back always opens the cancel dialog and returns true. The page closes only through that
     * dialog's yes answer, a bridge call or a failed request.
     */
    @Override
    public boolean onBackPressed() {
        showCancelDialog();
        return true;
    }
}
