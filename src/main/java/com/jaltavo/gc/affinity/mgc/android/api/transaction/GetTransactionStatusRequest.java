/*
 * Carries cardNumber and transactionNumber on top of buId and msisdn. It is non-final and serves
 * as the base for endpoint-specific status request classes, which inherit both fields and this
 * toString unchanged.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.NonNull;

import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest;

/**
 * Request for getting the transaction status.
 */
public class GetTransactionStatusRequest extends BuIdAndMsisdnRequest {

    private String cardNumber;
    private String transactionNumber;

    public final String getCardNumber() {
        return cardNumber;
    }

    public final String getTransactionNumber() {
        return transactionNumber;
    }

    public final void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public final void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    /**
     * Inherited fields are read through getBuId and getMsisdn because they are private to the
     * parent; unset values print as null.
     */
    @NonNull
    @Override
    public String toString() {
        // @formatter:off
        return "{"
                + "\n    buId: "              + getBuId()
                + "\n    msisdn: "            + getMsisdn()
                + "\n    cardNumber: "        + cardNumber
                + "\n    transactionNumber: " + transactionNumber
                + "\n}";
        // @formatter:on
    }
}
