/*
 * Response model with one hotline string next to the inherited error; toString prints the error
 * block and then the hotline.
 */
package com.jaltavo.gc.affinity.mgc.android.api.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;

public final class GetHotlineResponse extends ApiResponse {

    private String hotline;

    public final String getHotline() {
        return hotline;
    }

    /**
     * Null is accepted explicitly, so getHotline may return null and callers must handle that
     * case.
     */
    public final void setHotline(@Nullable String hotline) {
        this.hotline = hotline;
    }

    @Override
    @NonNull
    public String toString() {
        // @formatter:off
        return "{"
            + "\n    error: {\n"
            +            getError()
            + "\n    }"
            + "\n    hotline: " + hotline
            + "\n}";
        // @formatter:on
    }
}
