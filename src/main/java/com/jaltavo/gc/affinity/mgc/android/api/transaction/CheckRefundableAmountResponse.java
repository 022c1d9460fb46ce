/*
 * Response model with three BigDecimal amounts (refundable, non-refundable and remaining) beside
 * the inherited error. The class only stores what it is given and does no arithmetic, so nothing
 * here ties the three values to each other.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.NonNull;

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;

import java.math.BigDecimal;

public final class CheckRefundableAmountResponse extends ApiResponse {

    /**
     * BigDecimal keeps decimal amounts exact: 0.1 plus 0.2 gives 0.3, which double arithmetic
     * would not. Use compareTo to compare amounts, since equals also checks scale, so 1.0 and 1.00
     * are not equal.
     */
    private BigDecimal nonRefundableAmt;
    private BigDecimal refundableAmt;
    private BigDecimal remainingAmt;

    public final BigDecimal getNonRefundableAmt() {
        return nonRefundableAmt;
    }

    public final BigDecimal getRefundableAmt() {
        return refundableAmt;
    }

    public final BigDecimal getRemainingAmt() {
        return remainingAmt;
    }

    public final void setNonRefundableAmt(BigDecimal nonRefundableAmt) {
        this.nonRefundableAmt = nonRefundableAmt;
    }

    public final void setRefundableAmt(BigDecimal refundableAmt) {
        this.refundableAmt = refundableAmt;
    }

    public final void setRemainingAmt(BigDecimal remainingAmt) {
        this.remainingAmt = remainingAmt;
    }

    @NonNull
    @Override
    public String toString() {
        // @formatter:off
        return "{"
            + "\n    error: {\n" + getError() + "\n    }"
            + "\n    refundableAmt: "    + refundableAmt
            + "\n    nonRefundableAmt: " + nonRefundableAmt
            + "\n    remainingAmt: "     + remainingAmt
            + "\n}";
        // @formatter:on
    }
}
