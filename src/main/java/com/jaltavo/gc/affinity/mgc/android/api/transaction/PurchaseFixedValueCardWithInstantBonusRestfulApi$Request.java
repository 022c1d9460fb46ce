/*
 * Kept request body for a fixed-value card purchase with an instant bonus, adding discountAmt and
 * paidAmt to the inherited activateAmt and payment fields.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.math.BigDecimal;

@Keep
public final class PurchaseFixedValueCardWithInstantBonusRestfulApi$Request extends PurchaseFixedValueCardRequest {

    /**
     * Stored exactly as given: if activateAmt is 100 and discountAmt is 10, paidAmt is not derived
     * here as 90, so callers set each amount themselves.
     */
    private BigDecimal discountAmt;
    private BigDecimal paidAmt;

    public final BigDecimal getDiscountAmt() {
        return discountAmt;
    }

    public final BigDecimal getPaidAmt() {
        return paidAmt;
    }

    public final void setDiscountAmt(BigDecimal discountAmt) {
        this.discountAmt = discountAmt;
    }

    public final void setPaidAmt(BigDecimal paidAmt) {
        this.paidAmt = paidAmt;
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
                + "\n    activateAmt: "       + getActivateAmt()
                + "\n    discountAmt: "       + discountAmt
                + "\n    paidAmt: "           + paidAmt
                + "\n}";
        // @formatter:on
    }
}
