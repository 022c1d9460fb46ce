/*
 * Base response for card transactions. It holds balance, previousBalance and bonus as BigDecimal,
 * an expiryDate as a boxed Long and a referenceNumber string, plus the inherited error. It is
 * non-final so that product-specific and extended responses can add fields. Because the fields are
 * private, subclasses read them through the final getters.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.NonNull;

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;

import java.math.BigDecimal;

public class TransactionCommonResponse extends ApiResponse {

    private BigDecimal balance;
    private BigDecimal bonus;
    /**
     * Boxed Long, so it stays null until set instead of defaulting to 0; unboxing it without a
     * null check would throw.
     */
    private Long expiryDate;
    private BigDecimal previousBalance;
    private String referenceNumber;

    public final BigDecimal getBalance() {
        return balance;
    }

    public final BigDecimal getBonus() {
        return bonus;
    }

    public final Long getExpiryDate() {
        return expiryDate;
    }

    public final BigDecimal getPreviousBalance() {
        return previousBalance;
    }

    public final String getReferenceNumber() {
        return referenceNumber;
    }

    public final void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public final void setBonus(BigDecimal bonus) {
        this.bonus = bonus;
    }

    public final void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public final void setPreviousBalance(BigDecimal previousBalance) {
        this.previousBalance = previousBalance;
    }

    public final void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * Prints every field, including referenceNumber. Putting the newline after "error: {" in a
     * separate literal gives the same text as the subclasses' single "error: {\n" literal.
     */
    @NonNull
    @Override
    public String toString() {
        // @formatter:off
        return "{"
            + "\n    error: {"
            +       "\n"        + getError()
            + "\n    }"
            + "\n    balance: "          + balance
            + "\n    referenceNumber: "  + referenceNumber
            + "\n    previousBalance: "  + previousBalance
            + "\n    expiryDate: "       + expiryDate
            + "\n    bonus: "            + bonus
            + "\n}";
        // @formatter:on
    }
}
