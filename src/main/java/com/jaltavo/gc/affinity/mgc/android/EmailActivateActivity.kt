/*
 * Activates an account from a link on a background thread. The launching intent's data URI is
 * POSTed with an empty JSON body, and the JSON reply decides the outcome. A successful reply with
 * a null error loads the user session from its sponsor and payment fields, then opens a success
 * result screen. Otherwise, or on an IO, parse or state failure, a failure result screen opens
 * with the error text or an empty message.
 */
package com.jaltavo.gc.affinity.mgc.android

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.jaltavo.gc.affinity.mgc.android.activate.ResultActivity
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.id.R
import java.io.IOException
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class EmailActivateActivity : Activity() {
    private val handler = Handler()

    /**
     * Posts the failure result screen to the handler and finishes this activity. value defaults to
     * an empty message.
     */
    private fun showResult(value: String = "") {
        handler.post {
            this@EmailActivateActivity.startActivity(ResultActivity.intentFactory.createIntent(this, false, value))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Network work runs off the main thread. Screen launches go back through handler, which is
        // bound to the thread that constructed this activity.
        Thread {
            try {
                val httpBuilder = OkHttpClient().newBuilder()
                // A redirect reply is therefore not followed. isSuccessful covers only 2xx codes,
                // so a redirect takes the failure path once its body parses as an object.
                httpBuilder.followRedirects(false)
                val client: OkHttpClient = httpBuilder.build()
                val requestBuilder: Request.Builder = Request.Builder()
                requestBuilder.method("POST", RequestBody.create(MediaType.parse("application/json"), ""))
                val data = intent.data!!
                requestBuilder.url(data.toString())
                val response: Response = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()))
                // A missing or empty body parses to JSON null. asJsonObject then throws
                // IllegalStateException for it, or for any non-object body, ending in the failure
                // catch below.
                val node: JsonElement = JsonParser().parse(response.body()?.string() ?: "")
                val objectNode = node.asJsonObject
                if (!response.isSuccessful || !objectNode.get("error").isJsonNull) {
                    // toString gives the error's JSON text, so a string error keeps its
                    // surrounding quotes in the message.
                    showResult(objectNode.get("error").toString())
                } else {
                    // The session gets the sponsorBu string and the paymentMean array mapped to a
                    // list of strings.
                    WoodoosApplication.getInstance().loadUserSession(
                        objectNode.get("sponsorBu").asString,
                        objectNode.get("paymentMean").asJsonArray.map { it.asString })
                    handler.post {
                        this@EmailActivateActivity.startActivity(
                            ResultActivity.intentFactory.createIntent(
                                this@EmailActivateActivity,
                                true,
                                getString(R.string.Corporate_account_activation_successful)
                            )
                        )
                    }
                }
            } catch (e: IOException) {
                showResult()
            } catch (e: JsonParseException) {
                showResult()
            } catch (e: IllegalStateException) {
                showResult()
            }
        }.start()
    }
}
