package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: a phone number and an email address. Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class MsisdnAndEmailRequest extends MsisdnRequest {
    /**
     * Null until set; the setter checks no format, so the value is sent as given.
     */
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
