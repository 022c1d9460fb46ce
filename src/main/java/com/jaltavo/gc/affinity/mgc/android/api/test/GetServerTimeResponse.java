/*
 * Response model for the server's current time, held next to the inherited error and printed by
 * toString.
 */
package com.jaltavo.gc.affinity.mgc.android.api.test;

import androidx.annotation.NonNull;

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;

public final class GetServerTimeResponse extends ApiResponse {

    /**
     * Boxed Long, so a reply without a time leaves it null instead of 0; callers must null-check
     * before unboxing.
     */
    private Long currentTime;

    public final Long getCurrentTime() {
        return currentTime;
    }

    public final void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    @NonNull
    public String toString() {
        // @formatter:off
        return "{"
            + "\n    error: {\n"
            +            getError()
            + "\n    }"
            + "\n    currentTime: " + currentTime
            + "\n}";
        // @formatter:on
    }
}
