package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: a business unit, phone number and the id of a change to confirm. Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class BuIdAndMsisdnAndConfirmedIdRequest extends BuIdAndMsisdnRequest {
    /**
     * Null until set; it names the change being confirmed, alongside the inherited buId and
     * msisdn.
     */
    private String confirmedId;

    public String getConfirmedId() {
        return confirmedId;
    }

    public void setConfirmedId(String confirmedId) {
        this.confirmedId = confirmedId;
    }
}
