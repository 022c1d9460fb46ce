package com.jaltavo.gc.affinity.mgc.android.api;

/**
 * Request fields shared by several endpoints: a business unit and a product item code. Endpoint requests extend it and add their
 * own fields; every field is sent under its own name.
 */
public class BuIdAndItemCodeRequest extends BuIdRequest {
    /**
     * Stays null until set, and renaming it renames the field sent to the endpoint.
     */
    private String itemCode;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
}
