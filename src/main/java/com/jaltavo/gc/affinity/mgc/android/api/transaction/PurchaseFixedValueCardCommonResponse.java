/*
 * Transaction response for fixed-value card purchases. It extends the common balance, bonus and
 * expiry fields with separate reference numbers for the activation, redemption and reload parts.
 * Each reference number is independent and stays null until its setter is called, so a reply that
 * covers only some parts leaves the others null.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.NonNull;

public final class PurchaseFixedValueCardCommonResponse extends TransactionCommonResponse {

    private String activationReferenceNumber;
    private String redemptionReferenceNumber;
    private String reloadReferenceNumber;

    public final String getActivationReferenceNumber() {
        return activationReferenceNumber;
    }

    public final String getRedemptionReferenceNumber() {
        return redemptionReferenceNumber;
    }

    public final String getReloadReferenceNumber() {
        return reloadReferenceNumber;
    }

    public final void setActivationReferenceNumber(String activationReferenceNumber) {
        this.activationReferenceNumber = activationReferenceNumber;
    }

    public final void setRedemptionReferenceNumber(String redemptionReferenceNumber) {
        this.redemptionReferenceNumber = redemptionReferenceNumber;
    }

    public final void setReloadReferenceNumber(String reloadReferenceNumber) {
        this.reloadReferenceNumber = reloadReferenceNumber;
    }

    /**
     * Reads the inherited balance, previousBalance, expiryDate and bonus through their getters,
     * since the parent's fields are private. It places bonus last, after the three reference
     * numbers, so the order differs from the parent's output.
     */
    @NonNull
    @Override
    public String toString() {
        // @formatter:off
        return "{"
            + "\n    error: {\n"
            +            getError()
            + "\n    }"
            + "\n    balance: "                   + getBalance()
            + "\n    previousBalance: "           + getPreviousBalance()
            + "\n    expiryDate: "                + getExpiryDate()
            + "\n    activationReferenceNumber: " + activationReferenceNumber
            + "\n    redemptionReferenceNumber: " + redemptionReferenceNumber
            + "\n    reloadReferenceNumber: "     + reloadReferenceNumber
            + "\n    bonus: "                     + getBonus()
            + "\n}";
        // @formatter:on
    }
}
