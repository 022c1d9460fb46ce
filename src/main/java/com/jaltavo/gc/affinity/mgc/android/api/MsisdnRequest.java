package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: the customer's phone number (msisdn). Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class MsisdnRequest {
    /**
     * Root of the msisdn-only branch; it does not extend BaseRequest2, so it carries no buId.
     */
    private String msisdn;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
