package com.jaltavo.gc.affinity.mgc.android.api.model;

import androidx.annotation.NonNull;

/**
 * One product of a category: its item code and its status in the category ("D" hides it).
 */
public class CategoryProduct {

    private String itemCode;
    private String status;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @NonNull
    @Override
    public String toString() {
        // Single-line form for logs, in the same braces layout that Image and GiftCard use.
        return "{ itemCode: " + itemCode + " status: " + status + " }";
    }
}
