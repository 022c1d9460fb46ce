/*
 * Request body that pairs a card number and an integer status with the inherited bu id and msisdn.
 * When it is serialized to JSON, a null card number is dropped.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest;

@Keep
public final class UpdateUserMemberCardStatusRestfulApi$Request extends BuIdAndMsisdnRequest {

  /**
   * Jackson omits cardNumber from the JSON when it is null, while status follows the mapper's
   * default null handling.
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String cardNumber;
  /**
   * Boxed Integer, so the status can be left unset (null) as well as holding any int value.
   */
  private Integer status;

  public final String getCardNumber() {
    return cardNumber;
  }

  public final Integer getStatus() {
    return status;
  }

  public final void setCardNumber(String cardNumber) {
    this.cardNumber = cardNumber;
  }

  public final void setStatus(Integer status) {
    this.status = status;
  }

  @Override
  public String toString() {
    return "{" + "\n" +
           "    buId: " + getBuId() + "\n" +
           "    msisdn: " + getMsisdn() + "\n" +
           "    status: " + status + "\n" +
           "    cardNumber: " + cardNumber + "\n" +
           "}";
  }
}
