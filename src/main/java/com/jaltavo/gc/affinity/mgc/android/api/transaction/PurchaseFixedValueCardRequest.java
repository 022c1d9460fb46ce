/*
 * Extends the reload body with activateAmt. It is itself the non-final base of the plain and
 * instant-bonus purchase request classes, which add their own amounts. Its toString repeats the
 * parent's field list through getters because the parent's fields are private.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.NonNull;

import java.math.BigDecimal;

/**
 * Request for activation and reload the fixed value card.
 */
public class PurchaseFixedValueCardRequest extends BaseReloadRequest {

    /**
     * Exact decimal amount; it stays null until set, and no check here rejects zero or negative
     * values.
     */
    private BigDecimal activateAmt;

    public final BigDecimal getActivateAmt() {
        return activateAmt;
    }

    public final void setActivateAmt(BigDecimal activateAmt) {
        this.activateAmt = activateAmt;
    }

    @NonNull
    @Override
    public String toString() {
        // @formatter:off
        return "{"
                + "\n    buId: "              + getBuId()
                + "\n    msisdn: "            + getMsisdn()
                + "\n    cardNumber: "        + getCardNumber()
                + "\n    transactionNumber: " + getTransactionNumber()
                + "\n    paymentType: "       + getPaymentType()
                + "\n    paymentId: "         + getPaymentId()
                + "\n    paymentInfo: "       + getPaymentInfo()
                + "\n    activateAmt: "       + activateAmt
                + "\n}";
        // @formatter:on
    }
}
