/*
 * Shared body for reload-style requests: on top of buId and msisdn from BuIdAndMsisdnRequest, it
 * holds the card number, the transaction number and three payment strings. It is non-final so that
 * purchase requests can extend it. Subclasses reach these private fields only through the final
 * getters, which is why their toString overrides call getCardNumber() and the others.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest;

public class BaseReloadRequest extends BuIdAndMsisdnRequest {

    private String cardNumber;
    /**
     * With NON_NULL, Jackson leaves paymentId out of the JSON when it is null instead of writing
     * "paymentId": null. paymentInfo below behaves the same way, while the three fields without
     * the annotation are serialized even when null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String paymentId;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String paymentInfo;
    private String paymentType;
    private String transactionNumber;

    public final String getCardNumber() {
        return cardNumber;
    }

    public final String getPaymentId() {
        return paymentId;
    }

    public final String getPaymentInfo() {
        return paymentInfo;
    }

    public final String getPaymentType() {
        return paymentType;
    }

    public final String getTransactionNumber() {
        return transactionNumber;
    }

    public final void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public final void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public final void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public final void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public final void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    /**
     * Prints the inherited buId and msisdn, then the card, transaction and payment fields in a
     * fixed order that subclasses repeat and extend.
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
                + "\n    paymentType: "       + paymentType
                + "\n    paymentId: "         + paymentId
                + "\n    paymentInfo: "       + paymentInfo
                + "\n}";
        // @formatter:on
    }
}
