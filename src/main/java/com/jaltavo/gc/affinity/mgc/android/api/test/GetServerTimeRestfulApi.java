/*
 * Describes a bodiless GET call, using Unit.INSTANCE as the body, whose reply is read into
 * GetServerTimeResponse. It has no path params.
 */
package com.jaltavo.gc.affinity.mgc.android.api.test;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest;
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod;

import java.util.Map;

import kotlin.Unit;

public final class GetServerTimeRestfulApi extends BaseRequest<Unit, GetServerTimeResponse> {

    public GetServerTimeRestfulApi() {
        super(Unit.INSTANCE);
    }

    @Override
    @NonNull
    public Class<GetServerTimeResponse> getResponseClass() {
        return GetServerTimeResponse.class;
    }

    /**
     * The two literals are joined at compile time into /tests/getSystemTime. Splitting them only
     * affects layout, so any edit must keep the slash between them.
     */
    @NonNull
    @Override
    public String getPath() {
        // @formatter:off
        return "/tests" +
                 "/getSystemTime";
        // @formatter:on
    }

    @Nullable @Override
    public Map<String, String> getPathParams() {
        return null;
    }

    @NonNull
    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
