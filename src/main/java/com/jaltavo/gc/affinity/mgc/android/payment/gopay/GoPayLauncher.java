/*
 * Submits a payment to the gateway's goPayPayment endpoint and opens the deeplink it returns.
 * submitPayment marks the PaymentInfo for this flow, builds a JSON body with buildRequestBody, and
 * posts it asynchronously through OkHttp with Firebase performance tracing. HTTP errors, API error
 * objects and exceptions are routed to the ApiErrorListener. On success, openDeeplink launches the
 * returned URL, falls back to a store page when no activity handles it, and runs the caller's
 * Runnable if that store launch throws. When offline, no request is made and only a toast is
 * shown.
 */
package com.jaltavo.gc.affinity.mgc.android.payment.gopay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup.paywith.reloadapi.PaymentExtra;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentInfo;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;
import com.jaltavo.gc.affinity.mgc.android.util.activity.IntentStarter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class GoPayLauncher {
    private static void openDeeplink(Context context, IntentStarter intentStarter, String deeplinkUrl, Runnable runnable) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deeplinkUrl));
        // Combines FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_SINGLE_TOP so the launch works from the
        // network callback context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // resolveActivity returns null when no installed activity matches the VIEW intent for this
        // URL; only then does control reach the store intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intentStarter.startForResult(intent, 60001);
            return;
        }
        // GoPay app not installed: send the user to its store page
        try {
            Intent storeIntent = new Intent("android.intent.action.VIEW");
            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.gojek.app"));
            // setPackage restricts the store intent to that single package rather than letting the
            // system choose any app that can view the URL.
            storeIntent.setPackage("com.android.vending");
            intentStarter.startForResult(storeIntent, 0);
        } catch (Exception unused) {
            runnable.run();
        }
    }

    /**
     * Builds the JSON body from four top-level fields taken from PaymentInfo plus a quantity
     * array. Each array item pairs a getQuantity entry with the activation amount at the same
     * index. For example, quantities {2, 1} and amounts {50, 100} give [{qty:2, actAmount:50},
     * {qty:1, actAmount:100}].
     */
    private static String buildRequestBody(PaymentInfo paymentInfo, PaymentExtra paymentExtra) {
        JsonObject json = new JsonObject();
        json.addProperty("txnAmount", paymentInfo.getAmount());
        json.addProperty("buId", paymentInfo.getBuId());
        json.addProperty("mobileNo", paymentInfo.getPhoneNumber());
        json.addProperty("cardNo", paymentInfo.getCardNumber());
        JsonArray quantities = new JsonArray();
        // The loop is bounded by the quantity array's length, so getActivateAmt must have at least
        // as many entries or indexing throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < paymentExtra.getQuantity().length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("qty", paymentExtra.getQuantity()[i]);
            item.addProperty("actAmount", paymentExtra.getActivateAmt()[i]);
            quantities.add(item);
        }
        json.add("quantity", quantities);
        return json.toString();
    }

    public static void submitPayment(final Context context, final IntentStarter intentStarter, PaymentInfo paymentInfo, PaymentExtra paymentExtra, final ApiErrorListener apiErrorListener, final Runnable runnable) {
        // These writes change the caller's PaymentInfo itself and happen before the connectivity
        // check, so the flag is set and the last name and card token are cleared even when
        // offline.
        paymentInfo.setGoPay("Y");
        paymentInfo.setLastName(null);
        paymentInfo.setCardToken(null);
        if (NetworkUtils.isConnected(context)) {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            // The endpoint is derived from the configured gateway URL: every "/pspProvider"
            // occurrence is removed and "/goPayPayment" is appended, so ".../api/pspProvider"
            // becomes ".../api/goPayPayment".
            builder.url(WoodoosApplication.getInstance().getAppConfig().getPaymentGatewayUrl().replace("/pspProvider", "") + "/goPayPayment");
            builder.post(RequestBody.create(MediaType.parse("application/json"), buildRequestBody(paymentInfo, paymentExtra)));
            // enqueue returns at once, and both callbacks run later on an OkHttp background
            // thread, so the listener and the Runnable can be invoked off the main thread.
            FirebasePerfOkHttpClient.enqueue(client.newCall(builder.build()), new Callback() {
                public void onFailure(Call call, IOException iOException) {
                    apiErrorListener.onConnectionError(iOException);
                }

                public void onResponse(Call call, Response response) {
                    try {
                        // Any status of 400 or above is reported as an HTTP error without reading
                        // the body; lower codes go on to JSON parsing.
                        if (response.code() >= 400) {
                            apiErrorListener.onHttpError(response.code(), false);
                            return;
                        }
                        JSONObject json = new JSONObject(new String(response.body().bytes()));
                        // Only an error object with a positive code counts as an API failure. A
                        // code of 0 or below falls through to the deeplink step, while an error
                        // object without an integer code throws and lands in the catch.
                        if (json.has("error") && json.getJSONObject("error").getInt("code") > 0) {
                            apiErrorListener.onApiError(new ApiException(json.getJSONObject("error").getInt("code"), json.getJSONObject("error").getString("message")));
                            return;
                        }
                        // A missing deeplinkUrl throws and is reported through onConnectionError.
                        GoPayLauncher.openDeeplink(context, intentStarter, json.getString("deeplinkUrl"), runnable);
                    } catch (Exception e) {
                        // Body reading, JSON parsing and launch failures all end here and are
                        // reported as connection errors, not API errors.
                        e.printStackTrace();
                        apiErrorListener.onConnectionError(e);
                    }
                }
            });
            return;
        }
        // Offline path: nothing is sent, and neither the listener nor the Runnable is called.
        Toast.makeText(context, context.getString(R.string.You_seem_to_be_offline__Check_your_Wi_Fi_connection_or_cellular_data_and_try_again_), Toast.LENGTH_LONG).show();
    }
}
