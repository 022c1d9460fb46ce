/*
 * Request payload for an ATM reload call. It adds payment method, transaction amount and mobile
 * number, all held as strings, to the buId inherited from BuIdRequest.
 */
package com.jaltavo.gc.affinity.mgc.android.payment.api;

import com.jaltavo.gc.affinity.mgc.android.api.BuIdRequest;

public class AtmReloadRestfulApi$Request extends BuIdRequest {
    private String paymentMethod;
    private String txnAmount;
    private String mobileNo;

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getPaymentMethod() {
        return this.paymentMethod;
    }

    public String getTxnAmount() {
        return this.txnAmount;
    }

    public void setMobileNo(String str) {
        this.mobileNo = str;
    }

    public void setPaymentMethod(String str) {
        this.paymentMethod = str;
    }

    public void setTxnAmount(String str) {
        this.txnAmount = str;
    }

    @Override
    public String toString() {
        // Gives a readable multi-line dump with one field per line; unset fields print as "null",
        // because string concatenation renders null references that way.
        return "{\n" +
                "    buId: " + getBuId() + "\n" +
                "    paymentMethod: " + this.paymentMethod + "\n" +
                "    txnAmount: " + this.txnAmount + "\n" +
                "    mobileNo: " + this.mobileNo + "\n" +
                "}";
    }
}
