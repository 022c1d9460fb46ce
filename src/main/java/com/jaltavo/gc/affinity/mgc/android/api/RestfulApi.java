package com.jaltavo.gc.affinity.mgc.android.api;

import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod;

import java.util.Map;

/**
 * One endpoint of the gateway: where it is (path with {placeholders} and the values for them), how
 * it is called (method, headers, the request object) and what it answers (response class).
 * ApiRequest reads these to send the call.
 *
 * @param <Request>  the request object, flattened into query or form parameters
 * @param <Response> the class the JSON answer is parsed into
 */
public interface RestfulApi<Request, Response> {

    /** The path below the gateway URL, with {name} placeholders. */
    String getPath();

    /**
     * Set per endpoint, for example PUT for a card state and POST for a transfer.
     */
    HttpMethod getHttpMethod();

    /** The request object sent with the call (query parameters for GET, form body otherwise). */
    Request getRequestInternal();

    /** Values for the {name} placeholders of the path, or null when there are none. */
    Map<String, String> getPathParams();

    Map<String, String> getHeaders();

    /**
     * Endpoints with no answer fields of their own, such as UpdateCardState, use the plain
     * ApiResponse.
     */
    Class<Response> getResponseClass();
}
