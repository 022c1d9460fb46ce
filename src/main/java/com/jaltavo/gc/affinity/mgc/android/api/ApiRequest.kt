/*
 * Runs one REST call synchronously and turns its outcome into a callback. execute builds an
 * AndroidNetworking request from the RestfulApi's method, path, headers, path parameters and
 * request object, and runs it on the shared OkHttp client. It records the HTTP status, any error
 * passed to setError, and whether a failure was a timeout or refused connection. onPostExecute
 * then reads that state and calls at most one of the HTTP-error, API-error, connection-error or
 * completion callbacks. Timed-out GET calls are retried in place through handleConnectionFailure.
 */
package com.jaltavo.gc.affinity.mgc.android.api

import android.content.Context
import android.util.Log
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.ANRequest
import com.androidnetworking.error.ANError
import com.androidnetworking.utils.ParseUtil
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener
import com.jaltavo.gc.affinity.mgc.android.api.http.IHolder
import com.jaltavo.gc.affinity.mgc.android.api.OkHttpClientProvider
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.AsyncNetworkRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpErrorCallback
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils
import okhttp3.OkHttpClient
import org.apache.commons.lang3.exception.ExceptionUtils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder

open class ApiRequest<Response>(
    context: Context,
    private val mRestfulApi: RestfulApi<*, *>,
    completeCallback: ApiCallbacks.ApiCallback<Response>,
    errorCallback: ApiCallbacks.ErrorCallback,
    enabled: Boolean
) : AsyncNetworkRequest<Response>(context, completeCallback, errorCallback, enabled) {
    /**
     * HTTP code of the last response received; 0 means none arrived, and retries do not reset it
     * because they run on the same instance.
     */
    private var statusCode = 0
    /**
     * Counts timed-out or refused GET attempts on this instance and is never reset.
     */
    private var connectionFailures = 0
    /**
     * True when the last failure was a SocketTimeoutException or ConnectException; onPostExecute
     * passes it to onHttpError.
     */
    private var timedOut = false

    /**
     * Returns the exception wrapped by an ANError that is itself the cause of [e], if any.
     */
    private fun unwrapException(e: ANError?): Exception? {
        // A null ANError has nothing to unwrap; when e.cause is not an ANError its stack trace is
        // printed, and a null cause throws here, is logged by the catch, and yields null.
        e ?: return null
        var cause: ANError? = null
        try {
            if (e.cause is ANError) {
                cause = e.cause as ANError
            } else {
                e.cause!!.printStackTrace()
            }
        } catch (ex: Exception) {
            Log.e(LOG_TAG, "Exception:", ex)
        }
        var nested: Exception? = null
        if (cause != null) {
            // The result sits two levels down, from e to its ANError cause to the Exception that
            // wraps, such as the SocketTimeoutException that execute tests for.
            nested = cause.cause as Exception
        }
        return nested
    }

    /**
     * Flattens o into a string map with the library's parser factory and joins URL-encoded pairs;
     * for example {a="x y", b="1"} gives "a=x+y&b=1", in HashMap iteration order, so pair order is
     * not fixed.
     */
    private fun buildFormBody(o: Any): String {
        val sb = StringBuffer()
        val map: HashMap<String, String> =
            ParseUtil.getParserFactory().getStringMap(
                o
            )
        for (key in map.keys) {
            var encodedKey = key
            var v = map[key]
            var exception: Exception? = null
            try {
                encodedKey = URLEncoder.encode(encodedKey, "utf-8")
            } catch (ex: Exception) {
                exception = ex
            }
            // If the key failed to encode, the value is left unencoded too, and the pair is still
            // appended after the failure is logged.
            if (exception == null) {
                try {
                    v = URLEncoder.encode(v, "utf-8")
                } catch (ex: Exception) {
                    exception = ex
                }
            }
            if (exception != null) {
                Log.e(LOG_TAG, ExceptionUtils.getStackTrace(exception))
            }
            sb.append("$encodedKey=$v&")
        }
        // Every pair ends with '&', so the last one is trimmed; an empty map gives an empty
        // string.
        return sb.toString().trimEnd('&')
    }

    /**
     * Clears the data-refreshing flag and broadcasts the failure action so that code outside this
     * request learns it failed.
     */
    private fun notifyRequestFailed() {
        WoodoosApplication.getInstance().preferences.setDataRefreshing(false)
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.API_REQUEST_FAILED")
    }

    private fun hasApiError(apiResponse: ApiResponse?): Boolean {
        return apiResponse != null && apiResponse.errorExists()
    }

    /**
     * The request URL is this value followed by the RestfulApi path, so a subclass can change the
     * host by overriding it.
     */
    protected open val baseUrl: String
        get() = WoodoosApplication.getInstance().appConfig.gatewayUrl
    protected open val httpClient: OkHttpClient?
        get() {
            // A null holder throws here, before any request is built.
            val h: IHolder? = OkHttpClientProvider.clientHolder
            return h!!.client
        }

    /**
     * Runs the request again until it has failed more than twice, then reports the error.
     */
    protected open fun handleConnectionFailure(error: Throwable): Response? {
        // The first failure makes the count 1 and the second makes it 2, and each of these re-runs
        // the call; the third makes it 3 and stops, so a GET gets at most three attempts.
        connectionFailures++
        val cr = "mConnectionFailedCount: $connectionFailures"
        if (connectionFailures > 2) {
            notifyRequestFailed()
            setError(error)
            return null
        } else {
            // The retry runs on the current thread inside execute, and its result is what this
            // request delivers.
            return execute()
        }
    }

    protected override fun execute(): Response? {
        val url = baseUrl + mRestfulApi.path
        val httpMethod: HttpMethod = mRestfulApi.httpMethod
        val requestObject = mRestfulApi.requestInternal
        var cr = httpMethod.value + " " + url + "\n" + requestObject
        var anRequest: ANRequest<*>? = null
        val pathParams = mRestfulApi.pathParams
        val okHttpClient: OkHttpClient? = httpClient
        val headers = mRestfulApi.headers
        // The body shape depends on the method: GET sends the request object as query parameters;
        // POST, PUT and PATCH send it as a form-encoded string; DELETE sends body parameters; HEAD
        // sends none.
        when (httpMethod) {
            HttpMethod.GET -> {
                val getRequest = AndroidNetworking.get(url)
                getRequest.setOkHttpClient(okHttpClient)
                getRequest.addHeaders(headers)
                getRequest.addPathParameter(pathParams)
                getRequest.addQueryParameter(requestObject)
                anRequest = getRequest.build()
            }
            HttpMethod.POST -> {
                val postRequest = AndroidNetworking.post(url)
                postRequest.setOkHttpClient(okHttpClient)
                postRequest.addHeaders(headers)
                postRequest.setContentType("application/x-www-form-urlencoded; charset=utf-8")
                postRequest.addPathParameter(pathParams)
                postRequest.addStringBody(requestObject?.let { buildFormBody(it) })
                anRequest = postRequest.build()
            }
            HttpMethod.PUT -> {
                val putRequest = AndroidNetworking.put(url)
                putRequest.setOkHttpClient(okHttpClient)
                putRequest.addHeaders(headers)
                putRequest.setContentType("application/x-www-form-urlencoded; charset=utf-8")
                putRequest.addPathParameter(pathParams)
                putRequest.addStringBody(requestObject?.let { buildFormBody(it) })
                anRequest = putRequest.build()
            }
            HttpMethod.DELETE -> {
                val deleteRequest = AndroidNetworking.delete(url)
                deleteRequest.setOkHttpClient(okHttpClient)
                deleteRequest.addHeaders(headers)
                deleteRequest.addPathParameter(pathParams)
                deleteRequest.addBodyParameter(requestObject)
                anRequest = deleteRequest.build()
            }
            HttpMethod.HEAD -> {
                val headRequest = AndroidNetworking.head(url)
                headRequest.setOkHttpClient(okHttpClient)
                headRequest.addHeaders(headers)
                headRequest.addPathParameter(pathParams)
                anRequest = headRequest.build()
            }
            HttpMethod.PATCH -> {
                val patchRequest = AndroidNetworking.patch(url)
                patchRequest.setOkHttpClient(okHttpClient)
                patchRequest.addHeaders(headers)
                patchRequest.setContentType("application/x-www-form-urlencoded; charset=utf-8")
                patchRequest.addPathParameter(pathParams)
                patchRequest.addStringBody(requestObject?.let { buildFormBody(it) })
                anRequest = patchRequest.build()
            }
        }
        try {
            // executeForObject blocks this thread and parses the body into responseClass; anything
            // thrown while running it goes to the catch at the end.
            val anResponse = anRequest!!.executeForObject(mRestfulApi.responseClass)
            val okHttpResponse = anResponse.okHttpResponse
            if (okHttpResponse != null) {
                // statusCode stays 0 when no HTTP response arrived, which onPostExecute treats as
                // "no HTTP error".
                statusCode = okHttpResponse.code()
                cr = "code: $statusCode"
            }
            // A 404 is returned as null without setting an error; onPostExecute then reports it
            // through onHttpError.
            if (404 == statusCode) {
                return null
            }
            // Success needs status 200 and a successful parse; an ApiResponse carrying an error
            // still fails and is stored as an ApiException with the server's code and message.
            if (200 == statusCode && anResponse.isSuccess) {
                val result = anResponse.result
                var response: Response? = null
                if (result is ApiResponse) {
                    if (hasApiError(result)) {
                        val error = result.error
                        setError(
                            ApiException(
                                error!!.code,
                                error.message!!
                            )
                        )
                        return null
                    } else {
                        response = result as Response
                    }
                } else {
                    response = result as Response
                }
                return response
            } else {
                // This branch runs for any status other than 200 or 404, or for a failed parse.
                // Only a GET that canRetry() allows is retried; any other error, including a null
                // unwrapped cause, becomes the stored error.
                val t = unwrapException(anResponse.error)
                if (t is SocketTimeoutException || t is ConnectException) {
                    timedOut = true
                    if (httpMethod == HttpMethod.GET && canRetry()) {
                        return handleConnectionFailure(t!!)
                    }
                } else {
                    timedOut = false
                }
                setError(t)
                return null
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Exception:", e)
            setError(e)
            return null
        }
    }

    /**
     * The order of checks sets precedence: a nonzero status other than 200 wins over a stored
     * error, so a 500 goes to onHttpError and a 401 to onUnauthorized. If that listener is not an
     * HttpErrorCallback, the branch calls nothing and skips notifyRequestFailed.
     */
    protected override fun onPostExecute(response: Response) {
        val cr = "actionOnUiThread response: $response"
        // The progress closes before any callback, so callbacks see the request as already finished.
        dismissProgress()
        if (statusCode != 0 && 200 != statusCode && getErrorCallback() != null) {
            val listener = getErrorCallback()
            if (listener is HttpErrorCallback) {
                if (401 == statusCode) {
                    (listener as HttpErrorCallback).onUnauthorized()
                } else {
                    (listener as HttpErrorCallback).onHttpError(statusCode, timedOut)
                }
            }
        } else if (getError() != null) {
            if (getErrorCallback() != null) {
                val callbackListener = getErrorCallback()
                val error = getError()
                // An ApiException reaches onApiError only when the listener implements
                // ApiErrorListener; every other error goes to onConnectionError.
                if (error is ApiException && callbackListener is ApiErrorListener) {
                    (callbackListener as ApiErrorListener).onApiError(error)
                } else {
                    callbackListener!!.onConnectionError(error)
                }
            }
            // This runs whether or not an error callback exists, so the failure broadcast is sent
            // even when there is no listener.
            notifyRequestFailed()
        } else if (response != null && getCompleteCallback() != null) {
            // A null response with no error and status 0 or 200 triggers no callback.
            getCompleteCallback()!!.onComplete(response)
        }
    }

    companion object {
        private val LOG_TAG = ApiRequest::class.java.simpleName
    }
}
