/*
 * Stand-in for Fast Android Networking's AndroidNetworking (com.androidnetworking), which is not
 * served by Maven Central. Only the members the app calls; requests are sent with OkHttp.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.Parser;
import com.androidnetworking.utils.ParseUtil;

import okhttp3.OkHttpClient;

/**
 * Entry point: starts request builders for each HTTP method and holds the shared settings (the
 * client used when a request names none, and the parser factory).
 */
public final class AndroidNetworking {

    private static volatile OkHttpClient defaultClient;

    private AndroidNetworking() {
    }

    /**
     * Prepares the default client that requests without their own client use.
     */
    public static void initialize(Context context) {
        getDefaultClient();
    }

    public static void setParserFactory(Parser.Factory parserFactory) {
        ParseUtil.setParserFactory(parserFactory);
    }

    public static OkHttpClient getDefaultClient() {
        OkHttpClient client = defaultClient;
        if (client == null) {
            synchronized (AndroidNetworking.class) {
                if (defaultClient == null) {
                    defaultClient = new OkHttpClient();
                }
                client = defaultClient;
            }
        }
        return client;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url, "GET");
    }

    /**
     * HEAD, PUT, DELETE and PATCH reuse the GET and POST builders here, while the library gives
     * each method its own builder class.
     */
    public static ANRequest.GetRequestBuilder head(String url) {
        return new ANRequest.GetRequestBuilder(url, "HEAD");
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url, "POST");
    }

    public static ANRequest.PostRequestBuilder put(String url) {
        return new ANRequest.PostRequestBuilder(url, "PUT");
    }

    public static ANRequest.PostRequestBuilder delete(String url) {
        return new ANRequest.PostRequestBuilder(url, "DELETE");
    }

    public static ANRequest.PostRequestBuilder patch(String url) {
        return new ANRequest.PostRequestBuilder(url, "PATCH");
    }
}
