/*
 * Response carrying a reset id and an SMS token next to the inherited error; toString nests the
 * error text between brace lines and prints both fields.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user;

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;

public final class SendResetPasswordRequestResponse extends ApiResponse {

  private String resetId;
  private String smsToken;

  public final String getResetId() {
    return resetId;
  }

  public final String getSmsToken() {
    return smsToken;
  }

  public final void setResetId(String resetId) {
    this.resetId = resetId;
  }

  public final void setSmsToken(String smsToken) {
    this.smsToken = smsToken;
  }

  @Override
  public String toString() {
    // String concatenation turns a null resetId or smsToken into the text null rather than
    // failing.
    return "{" + "\n" +
           "    error: {" + "\n" +
           getError() + "\n" +
           "    }" + "\n" +
           "    resetId: " + resetId + "\n" +
           "    smsToken: " + smsToken + "\n" +
           "}";
  }
}
