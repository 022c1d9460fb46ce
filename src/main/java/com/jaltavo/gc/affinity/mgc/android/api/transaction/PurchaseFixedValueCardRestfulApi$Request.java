/*
 * Kept request body for a fixed-value card purchase that can also carry redeemAmt and reloadAmt
 * next to the inherited activateAmt, card, transaction and payment fields. All amounts are
 * independent BigDecimal properties, and no code here ties them together.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.math.BigDecimal;

@Keep
public final class PurchaseFixedValueCardRestfulApi$Request extends PurchaseFixedValueCardRequest {

    private BigDecimal redeemAmt;
    private BigDecimal reloadAmt;

    public final BigDecimal getRedeemAmt() {
        return redeemAmt;
    }

    public final BigDecimal getReloadAmt() {
        return reloadAmt;
    }

    public final void setRedeemAmt(BigDecimal redeemAmt) {
        this.redeemAmt = redeemAmt;
    }

    public final void setReloadAmt(BigDecimal reloadAmt) {
        this.reloadAmt = reloadAmt;
    }

    /**
     * The label reads activateAmount although the value comes from getActivateAmt(), so log
     * searches should use that label. redeemAmt and reloadAmt are printed last.
     */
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
                + "\n    activateAmount: "    + getActivateAmt()
                + "\n    redeemAmt: "         + redeemAmt
                + "\n    reloadAmt: "         + reloadAmt
                + "\n}";
        // @formatter:on
    }
}
