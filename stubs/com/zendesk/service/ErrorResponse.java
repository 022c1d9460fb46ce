// Stand-in for com.zendesk.service.ErrorResponse (Zendesk support SDK, not served by Maven
// Central): why a call of the in-memory Zendesk stand-in (stubs/zendesk) failed.
package com.zendesk.service;

public class ErrorResponse {

    private final String reason;

    public ErrorResponse(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
