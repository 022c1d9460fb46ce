/*
 * Gson fills these public fields by name from the bridge's JSON. @Keep keeps them from being
 * renamed, and absent keys stay empty.
 */
package com.jaltavo.gc.affinity.mgc.android.payment;

import androidx.annotation.Keep;

@Keep
public class PaymentSuccess {

  public String cardNumberMasked = "";

  public String cardToken = "";

  public String paymentId = "";

  public String expiryDate = "";

  public String paymentType = "";

  public String cardHolderName = "";
}
