/*
 * Request body for changing a member card: it carries the old and new card numbers and a password,
 * in addition to the bu id and msisdn inherited from BuIdAndMsisdnRequest.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user;

import androidx.annotation.Keep;

import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest;

@Keep
public final class ChangeMemberCardRestfulApi$Request extends BuIdAndMsisdnRequest {

  private String newCardNumber;
  private String oldCardNumber;
  private String password;

  public final String getNewCardNumber() {
    return newCardNumber;
  }

  public final String getOldCardNumber() {
    return oldCardNumber;
  }

  public final String getPassword() {
    return password;
  }

  public final void setNewCardNumber(String newCardNumber) {
    this.newCardNumber = newCardNumber;
  }

  public final void setOldCardNumber(String oldCardNumber) {
    this.oldCardNumber = oldCardNumber;
  }

  public final void setPassword(String password) {
    this.password = password;
  }

  @Override
  public String toString() {
    // Prints the password as *** whenever it is set, even if it is empty, and as null when it is
    // unset; both card numbers are printed in full.
    return "{" + "\n" +
           "    buId: " + getBuId() + "\n" +
           "    msisdn: " + getMsisdn() + "\n" +
           "    password: " + (password == null ? null : "***") + "\n" +
           "    oldCardNumber: " + oldCardNumber + "\n" +
           "    newCardNumber: " + newCardNumber + "\n" +
           "}";
  }
}
