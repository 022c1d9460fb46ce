/*
 * Describes a GET call to /resources/systemParms whose reply is mapped to
 * GetSystemParametersResponse. The body is Unit.INSTANCE because nothing is sent, and path params
 * are null because the path has nothing to substitute.
 */
package com.jaltavo.gc.affinity.mgc.android.api.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest;
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod;

import java.util.Map;

import kotlin.Unit;

public final class GetSystemParametersRestfulApi extends BaseRequest<Unit, GetSystemParametersResponse> {

    public GetSystemParametersRestfulApi() {
        super(Unit.INSTANCE);
    }

    @Override
    @NonNull
    public Class<GetSystemParametersResponse> getResponseClass() {
        return GetSystemParametersResponse.class;
    }

    @NonNull @Override
    public String getPath() {
        // The path is sent exactly as written, so its spelling has to match the server route.
        return "/resources/systemParms";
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
