/*
 * Shows a payment gateway page in a WebView. onViewCreated POSTs the form-encoded PaymentInfo from
 * the fragment arguments to the configured gateway URL, and the page reports back through a
 * JavaScript bridge. The bridge stores the returned token, masked number, id, expiry and card
 * details in fields. finishWithResult copies them into the PaymentInfo, pops this fragment and
 * passes an Intent to the target fragment's onActivityResult on the UI thread. Bridge calls count
 * only while the last started page shares the gateway's scheme, host and port. Back presses and
 * SSL errors both go through confirm dialogs.
 */
package com.jaltavo.gc.affinity.mgc.android.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jaltavo.gc.affinity.mgc.android.app.AppConfig;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.view.DialogUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ConfirmDialog;

import app.permission.BackPressHandler;

public class PaymentFragment extends Fragment implements BackPressHandler {

  private static final String TAG = PaymentFragment.class.getSimpleName();

  private static final String CLASS_NAME = PaymentFragment.class.getName();
  /**
   * Saved-state keys carry the full class name as a prefix, so they can't clash with other keys in
   * the same Bundle.
   */
  private static final String PAYMENT_ID_KEY = CLASS_NAME + ".PAYMENT_ID";
  private static final String PAYMENT_INFO_KEY = CLASS_NAME + ".PAYMENT_INFO";
  private static final String EXPIRY_DATE_KEY = CLASS_NAME + ".EXPIRY_DATE";

  private PaymentInfo paymentInfo;
  private String maskedCardNumber;
  private String cardToken;
  private String paymentId;
  private String expiryDate;
  /**
   * Starts empty, so a success result still carries an empty error extra rather than null.
   */
  private String errorMessage = "";
  private String paymentType;
  private String cardHolderName;

  private View loadingSpinner;
  private WebView webView;
  /**
   * Whether the page last started is on the payment gateway's origin; the bridge answers only
   * such a page.
   */
  private volatile boolean onGatewayPage = true;
  /**
   * Bridge methods are called on a WebView background thread while onPageStarted runs on the UI
   * thread, which is why the flag they share is volatile.
   */
  private final JsBridge jsBridge = new JsBridge();
  private final PaymentWebViewClient webViewClient = new PaymentWebViewClient();

  /**
   * cardToken and maskedCardNumber are always written back, even when null. The other four fields
   * overwrite only when non-null. For example, the four-argument paymentSuccess sets paymentType
   * to "", which still replaces cardInfo.
   */
  private void finishWithResult(final int resultCode) {
    paymentInfo.setCardToken(cardToken);
    paymentInfo.setMaskedCardNumber(maskedCardNumber);
    if (paymentId != null) paymentInfo.setPaymentId(paymentId);
    if (expiryDate != null) paymentInfo.setExpiryDate(expiryDate);
    if (paymentType != null) paymentInfo.setCardInfo(paymentType);
    if (cardHolderName != null) paymentInfo.setCardInfoExtra(cardHolderName);

    final Intent intent = new Intent();
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.PAYMENT_INFO", paymentInfo);
    intent.putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ERROR", errorMessage);
    // After the user has left the page, there is no one to deliver the result to.
    final Activity activity = getActivity();
    if (activity == null) return;
    // The bridge calls this off the UI thread, so the back stack pop and the result delivery are
    // posted to the UI thread.
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // Skips delivery when the fragment has been removed before the posted runnable runs.
        if (!isAdded()) return;
        requireFragmentManager().popBackStack();
        // Needs a target fragment set by the caller. newInstance sets none, and a missing target
        // makes this throw a NullPointerException.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
      }
    });

  }

  public static Fragment createFragment() {
    // Builds the default request from PaymentInfoProvider.
    final PaymentInfo paymentInfo = new PaymentInfo.PaymentInfoProvider().value();
    return newInstance(paymentInfo);
  }

  public static Fragment newInstance(final PaymentInfo paymentInfo) {
    final Fragment fragment = new PaymentFragment();
    final Bundle args = new Bundle();
    // Stored under the same key that onCreate reads back.
    args.putParcelable("com.jaltavo.gc.affinity.mgc.android.intent.extra.PAYMENT_INFO", paymentInfo);
    fragment.setArguments(args);
    return fragment;
  }

  private void showCancelDialog() {
    // Only Yes ends the flow, with RESULT_CANCELED. No leaves the payment page open.
    DialogUtils.showOptionsMessage(getActivity(), false,
        getString(R.string.Do_you_want_to_cancel_the_payment_),
        new ConfirmDialog.ConfirmListener() {

          @Override
          public void onNo(final BaseDialog dialog) {
            dialog.dismiss();
          }

          @Override
          public void onYes(final BaseDialog dialog) {
            dialog.dismiss();
            finishWithResult(Activity.RESULT_CANCELED);
          }
        });
  }

  @Override
  public void onCreate(final Bundle instance) {
    super.onCreate(instance);
    // Requires the arguments set by newInstance. Without them getArguments returns null and this
    // line throws.
    this.paymentInfo = getArguments().getParcelable(
        "com.jaltavo.gc.affinity.mgc.android.intent.extra.PAYMENT_INFO");
    // Seeds the two fields that finishWithResult always writes back. A cancel therefore returns
    // the values the request came with, unless the bridge replaced them.
    this.cardToken = paymentInfo.getCardToken();
    this.maskedCardNumber = paymentInfo.getMaskedCardNumber();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
       final Bundle savedInstanceState) {

    return inflater.inflate(R.layout.activity_payment_web, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // webView is set only in onViewCreated, so this depends on the view having been created.
    webView.destroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    // clearCache(true) also deletes the on-disk cache. This runs on every pause, not only when the
    // user leaves.
    webView.clearCache(true);
    webView.clearHistory();
    webView.clearMatches();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    // Only these three values survive recreation. The token, masked number, payment type and
    // holder name from the bridge are kept only in fields.
    outState.putString(PAYMENT_ID_KEY, paymentId);
    outState.putString(EXPIRY_DATE_KEY, expiryDate);
    outState.putParcelable(PAYMENT_INFO_KEY, paymentInfo);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    loadingSpinner = view.findViewById(R.id.componentLoadingDataSpinner);
    this.webView = view.findViewById(R.id.webView);

    // The WebView gets 80 percent of the display height and full width, for example 1600 px on a
    // display 2000 px tall.
    final Display trueDisplay = getActivity().getWindowManager().getDefaultDisplay();
    final Point size = new Point();
    trueDisplay.getSize(size);
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        (int) (size.y * 0.80)
    );

    this.webView.setLayoutParams(params);

    final WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    // Pages reach the bridge through the global JavaScriptInterface object, e.g.
    // JavaScriptInterface.paymentSuccess(json). Only methods marked @JavascriptInterface are
    // callable.
    this.webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");

    this.webView.setWebViewClient(webViewClient);
    this.webView.setWebChromeClient(new WebChromeClient());
    // This setting is static and applies to every WebView in the process.
    WebView.setWebContentsDebuggingEnabled(false);

    try {
      final AppConfig appConfig = WoodoosApplication.getInstance().getAppConfig();

      // An exception here is only logged and leaves the WebView without a page. The back press and
      // its dialog remain the way out.
      this.webView.postUrl(
          appConfig.getPaymentGatewayUrl(),
          PaymentFormEncoder.encode(paymentInfo).getBytes()
      );
    } catch (final Exception e) {
      Log.e(TAG, "Exception:", e);
    }
  }

  @Override
  public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState == null) {
      return;
    }

    this.paymentId = savedInstanceState.getString(PAYMENT_ID_KEY);
    this.expiryDate = savedInstanceState.getString(EXPIRY_DATE_KEY);
    // This runs after onViewCreated. After recreation the page was therefore posted from the
    // arguments' PaymentInfo, while the restored one is what finishWithResult fills and returns.
    this.paymentInfo = savedInstanceState.getParcelable(PAYMENT_INFO_KEY);
  }

  @Override
  public boolean onBackPressed() {
    showCancelDialog();
    // Returning true consumes the back press; the fragment leaves only through the dialog's Yes.
    return true;
  }

  private class PaymentWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view,
        final WebResourceRequest request) {
      // Returning false lets the WebView follow every navigation itself, including to pages of
      // other origins, which onPageStarted then marks.
      return false;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Pages of other origins, such as a card issuer's check, load, but can't call the bridge.
      final Uri target = Uri.parse(url);
      final Uri gateway = Uri.parse(
          WoodoosApplication.getInstance().getAppConfig().getPaymentGatewayUrl());
      // Uri.getPort returns -1 when no port is written. A URL without a port and the same URL with
      // its default port written out therefore count as different origins.
      onGatewayPage = gateway.getScheme() != null
          && gateway.getScheme().equalsIgnoreCase(target.getScheme())
          && gateway.getHost() != null
          && gateway.getHost().equalsIgnoreCase(target.getHost())
          && gateway.getPort() == target.getPort();
      loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
      super.onPageFinished(view, url);
      loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
        final SslError error) {
      // The load waits on the handler until the dialog cancels it.
      new SslErrorDialog(handler).showErrorDialog();
    }

  }

  private class JsBridge {

    @JavascriptInterface
    public void paymentError(final String errorMessage) {
      // Calls from a page of another origin are dropped and produce no result.
      if (!onGatewayPage) {
        return;
      }
      Log.w(TAG, "errorMessage : " + errorMessage);
      PaymentFragment.this.errorMessage = errorMessage;
      finishWithResult(Activity.RESULT_CANCELED);
    }

    @JavascriptInterface
    public void paymentSuccess(final String json) {
      if (!onGatewayPage) {
        return;
      }
      Gson gson = new Gson();
      // Gson matches JSON keys to PaymentSuccess field names, and keys missing from the JSON leave
      // those fields at "". Malformed JSON throws out of this call and no result is sent.
      PaymentSuccess paymentSuccess = gson.fromJson(json, PaymentSuccess.class);

      PaymentFragment.this.maskedCardNumber = paymentSuccess.cardNumberMasked;
      PaymentFragment.this.cardToken = paymentSuccess.cardToken;
      PaymentFragment.this.paymentId = paymentSuccess.paymentId;
      PaymentFragment.this.expiryDate = paymentSuccess.expiryDate;
      PaymentFragment.this.paymentType = paymentSuccess.paymentType;
      PaymentFragment.this.cardHolderName = paymentSuccess.cardHolderName;

      finishWithResult(Activity.RESULT_OK);
    }

    @JavascriptInterface
    public void paymentSuccess(final String maskedCardNumber, final String cardToken,
        final String paymentId,
        final String expiryDate) {
      if (!onGatewayPage) {
        return;
      }
      PaymentFragment.this.maskedCardNumber = maskedCardNumber;
      PaymentFragment.this.cardToken = cardToken;
      PaymentFragment.this.paymentId = paymentId;
      PaymentFragment.this.expiryDate = expiryDate;
      // The four-argument form carries no type or holder name, so both become "", which
      // finishWithResult writes over cardInfo and cardInfoExtra.
      PaymentFragment.this.paymentType = "";
      PaymentFragment.this.cardHolderName = "";

      finishWithResult(Activity.RESULT_OK);
    }
  }

  private class SslErrorDialog {

    private SslErrorHandler handler;

    SslErrorDialog(final SslErrorHandler handler) {
      if (handler == null) {
        return;
      }
      this.handler = handler;
    }

    public void showErrorDialog() {
      // Either answer cancels the request, so the page that raised the certificate error never
      // loads.
      DialogUtils.showOptionsMessage(getActivity(), true,
          getString(
              R.string.Oops__Something_went_wrong__Please_try_again_or_feel_free_to_contact_us_),
          new ConfirmDialog.ConfirmListener() {

            @Override
            public void onNo(final BaseDialog dialog) {
              dialog.dismiss();
              handler.cancel();
            }

            @Override
            public void onYes(final BaseDialog dialog) {
              dialog.dismiss();
              handler.cancel();
            }
          });
    }
  }
}
