/*
 * Response model holding three store-related strings (store name, address and cashier name) next
 * to the error inherited from ApiResponse. Its getters and setters only store and return values,
 * and toString renders everything as an indented text block for logging.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product;

import androidx.annotation.NonNull;

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;

public final class GetStoreInfoResponse extends ApiResponse {

    private String address;
    private String cashierName;
    private String storeName;

    public final String getAddress() {
        return address;
    }

    public final String getCashierName() {
        return cashierName;
    }

    public final String getStoreName() {
        return storeName;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public final void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Builds a brace-delimited dump: the error block from getError() comes first, then storeName,
     * address and cashierName. Unset fields print as the word null, because string concatenation
     * turns null into that text.
     */
    @Override
    @NonNull
    public String toString() {
        // @formatter:off
        return "{"
            + "\n    error: {\n"
            +            getError()
            + "\n    }"
            + "\n    storeName: "   + storeName
            + "\n    address: "     + address
            + "\n    cashierName: " + cashierName
            + "\n}";
        // @formatter:on
    }
}
