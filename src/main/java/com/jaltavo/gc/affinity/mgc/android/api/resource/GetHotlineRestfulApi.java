/*
 * Describes a GET call to /resources/hotline whose reply is mapped to GetHotlineResponse. It
 * passes Unit.INSTANCE as the body because the call sends no payload, and it returns null path
 * params because the path is a fixed literal with nothing to substitute.
 */
package com.jaltavo.gc.affinity.mgc.android.api.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest;
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod;

import java.util.Map;

import kotlin.Unit;

public final class GetHotlineRestfulApi extends BaseRequest<Unit, GetHotlineResponse> {

    public GetHotlineRestfulApi() {
        super(Unit.INSTANCE);
    }

    @Override
    @NonNull
    public Class<GetHotlineResponse> getResponseClass() {
        return GetHotlineResponse.class;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/resources/hotline";
    }

    @Nullable
    @Override
    public Map<String, String> getPathParams() {
        return null;
    }

    @Override
    @NonNull
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
