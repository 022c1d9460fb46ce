package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: a phone number and the id of a pending password reset. Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class MsisdnAndResetIdRequest extends MsisdnRequest {
    /**
     * Null until set; it ties the request to one pending reset of the inherited msisdn.
     */
    private String resetId;

    public String getResetId() {
        return resetId;
    }

    public void setResetId(String resetId) {
        this.resetId = resetId;
    }
}
