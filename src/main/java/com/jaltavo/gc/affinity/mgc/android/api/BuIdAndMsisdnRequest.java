package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: a business unit and the customer's phone number. Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class BuIdAndMsisdnRequest extends BuIdRequest {
    /**
     * Null unless set, and its name is the field name the endpoint receives.
     */
    private String msisdn;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
