package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: the business unit (buId) the call is made for. Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class BuIdRequest {
    /**
     * Every subclass sends this field too, so a rename reaches every endpoint.
     */
    private String buId;

    public String getBuId() {
        return buId;
    }

    public void setBuId(String buId) {
        this.buId = buId;
    }
}
