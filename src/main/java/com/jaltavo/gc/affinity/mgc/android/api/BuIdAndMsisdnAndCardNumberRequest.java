package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: a business unit, phone number and gift-card number. Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class BuIdAndMsisdnAndCardNumberRequest extends BuIdAndMsisdnRequest {
    /**
     * Null until set; endpoints for one card put it in their path as {cardNumber}.
     */
    private String cardNumber;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
