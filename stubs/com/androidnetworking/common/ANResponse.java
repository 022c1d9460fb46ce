/*
 * Stand-in for Fast Android Networking's ANResponse (com.androidnetworking.common), which is not
 * served by Maven Central. Only the members the app calls.
 */
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

/**
 * The outcome of a synchronous request: the parsed result or the error, and the HTTP answer when
 * one arrived (its body already read and closed).
 */
public class ANResponse<T> {

    private final T result;
    private final ANError error;
    private final Response okHttpResponse;

    private ANResponse(T result, ANError error, Response okHttpResponse) {
        this.result = result;
        this.error = error;
        this.okHttpResponse = okHttpResponse;
    }

    static <T> ANResponse<T> success(T result, Response okHttpResponse) {
        return new ANResponse<>(result, null, okHttpResponse);
    }

    static <T> ANResponse<T> failed(ANError error, Response okHttpResponse) {
        return new ANResponse<>(null, error, okHttpResponse);
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public ANError getError() {
        return error;
    }

    public Response getOkHttpResponse() {
        return okHttpResponse;
    }
}
