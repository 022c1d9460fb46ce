/*
 * Common transaction response with an added token string. toString lists the inherited balance,
 * previousBalance, expiryDate and bonus through their getters, then the token.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.NonNull;

/**
 * Version 0.3.7: add {@code token}.
 */
public final class TransactionCommonResponse_V_0_3_7 extends TransactionCommonResponse {

    private String token;

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @NonNull
    @Override
    public String toString() {
        // @formatter:off
        return "{"
            + "\n    error: {\n"
            +            getError()
            + "\n    }"
            + "\n    balance: "          + getBalance()
            + "\n    previousBalance: "  + getPreviousBalance()
            + "\n    expiryDate: "       + getExpiryDate()
            + "\n    bonus: "            + getBonus()
            + "\n    token: "            + token
            + "\n}";
        // @formatter:on
    }
}
