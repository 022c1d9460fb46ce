package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: a phone number and the access id the server gave for it. Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class MsisdnAndAccessIdRequest extends MsisdnRequest {
    /**
     * Null until set; it pairs with the inherited msisdn it was issued for.
     */
    private String accessId;

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }
}
