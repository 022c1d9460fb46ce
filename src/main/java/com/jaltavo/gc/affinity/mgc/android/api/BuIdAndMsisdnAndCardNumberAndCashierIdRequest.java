package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: a business unit, phone number, card number and the cashier id scanned at a store. Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class BuIdAndMsisdnAndCardNumberAndCashierIdRequest extends BuIdAndMsisdnAndCardNumberRequest {
    /**
     * Null until set. With the inherited buId, msisdn and cardNumber it makes up the four shared
     * fields.
     */
    private String cashierId;

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }
}
