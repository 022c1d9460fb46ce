/*
 * Stand-in for Fast Android Networking's ANRequest and its request builders
 * (com.androidnetworking.common), which are not served by Maven Central. Only the members the app
 * calls; the request is really sent with OkHttp and its answer parsed by the parser factory.
 */
package com.androidnetworking.common;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.Parser;
import com.androidnetworking.utils.ParseUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request: URL with {name} placeholders and their values, query parameters, headers and,
 * for methods that carry one, a body (a string with its content type, or form parameters).
 */
public class ANRequest<T> {

    private final String url;
    private final String method;
    private final OkHttpClient client;
    private final Map<String, String> headers;
    private final Map<String, String> pathParameters;
    private final Map<String, String> queryParameters;
    private final String contentType;
    private final String stringBody;
    private final Map<String, String> bodyParameters;

    private ANRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.client = builder.client;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.pathParameters = new LinkedHashMap<>(builder.pathParameters);
        this.queryParameters = new LinkedHashMap<>(builder.queryParameters);
        this.contentType = builder.contentType;
        this.stringBody = builder.stringBody;
        this.bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
    }

    /**
     * Sends the request on the calling thread and parses a 2xx answer into objectClass. Any failure
     * (no connection, a non-2xx status, an answer that does not parse) comes back as the
     * response's error, together with the HTTP answer when there was one.
     */
    public <R> ANResponse<R> executeForObject(Class<R> objectClass) {
        Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            return ANResponse.failed(failure("requestError", e), null);
        }
        OkHttpClient httpClient = client != null ? client : AndroidNetworking.getDefaultClient();
        Response response;
        try {
            response = httpClient.newCall(request).execute();
        } catch (IOException e) {
            return ANResponse.failed(failure("connectionError", e), null);
        }
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                IOException status = new IOException("HTTP " + response.code() + " " + response.message());
                return ANResponse.failed(failure("responseFromServerError", status), response);
            }
            Parser<ResponseBody, ?> parser = ParseUtil.getParserFactory().responseBodyParser(objectClass);
            Object parsed = parser.convert(body);
            return ANResponse.success(objectClass.cast(parsed), response);
        } catch (IOException | RuntimeException e) {
            return ANResponse.failed(failure("parseError", e), response);
        }
    }

    private ANError failure(String stage, Throwable cause) {
        return new ANError(method + " " + url + " failed", new ANError(stage, cause));
    }

    private Request buildRequest() {
        String resolved = url;
        for (Map.Entry<String, String> entry : pathParameters.entrySet()) {
            resolved = resolved.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(resolved).newBuilder();
        for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }
        RequestBody body = null;
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            if (stringBody != null) {
                MediaType mediaType = contentType != null ? MediaType.parse(contentType) : null;
                body = RequestBody.create(mediaType, stringBody);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : bodyParameters.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
                body = form.build();
            }
        }
        return requestBuilder.method(method, body).build();
    }

    /**
     * Settings shared by every request builder.
     */
    abstract static class Builder {
        final String url;
        final String method;
        OkHttpClient client;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> pathParameters = new LinkedHashMap<>();
        final Map<String, String> queryParameters = new LinkedHashMap<>();
        String contentType;
        String stringBody;
        final Map<String, String> bodyParameters = new LinkedHashMap<>();

        Builder(String url, String method) {
            this.url = url;
            this.method = method;
        }

        static void putFlattened(Map<String, String> into, Object object) {
            if (object != null) {
                Map<String, String> map = ParseUtil.getParserFactory().getStringMap(object);
                if (map != null) {
                    into.putAll(map);
                }
            }
        }
    }

    /**
     * Builds a request without a body (GET, HEAD).
     */
    public static class GetRequestBuilder extends Builder {

        public GetRequestBuilder(String url, String method) {
            super(url, method);
        }

        public GetRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return this;
        }

        public GetRequestBuilder addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return this;
        }

        public GetRequestBuilder addPathParameter(Map<String, String> pathParameterMap) {
            if (pathParameterMap != null) {
                pathParameters.putAll(pathParameterMap);
            }
            return this;
        }

        /**
         * Sends every field of the object as a query parameter.
         */
        public GetRequestBuilder addQueryParameter(Object object) {
            putFlattened(queryParameters, object);
            return this;
        }

        public ANRequest<?> build() {
            return new ANRequest<>(this);
        }
    }

    /**
     * Builds a request with a body (POST, PUT, DELETE, PATCH).
     */
    public static class PostRequestBuilder extends Builder {

        public PostRequestBuilder(String url, String method) {
            super(url, method);
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return this;
        }

        public PostRequestBuilder addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return this;
        }

        public PostRequestBuilder addPathParameter(Map<String, String> pathParameterMap) {
            if (pathParameterMap != null) {
                pathParameters.putAll(pathParameterMap);
            }
            return this;
        }

        public PostRequestBuilder setContentType(String type) {
            contentType = type;
            return this;
        }

        /**
         * The body sent as given, with the content type set by setContentType.
         */
        public PostRequestBuilder addStringBody(String body) {
            stringBody = body;
            return this;
        }

        /**
         * Sends every field of the object as a form parameter (when no string body is set).
         */
        public PostRequestBuilder addBodyParameter(Object object) {
            putFlattened(bodyParameters, object);
            return this;
        }

        public ANRequest<?> build() {
            return new ANRequest<>(this);
        }
    }
}
