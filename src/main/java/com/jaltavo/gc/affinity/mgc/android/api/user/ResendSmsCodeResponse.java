/*
 * Response carrying a resend id and a token next to the inherited error; toString nests the error
 * text between brace lines and then prints both fields.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user;

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;

public final class ResendSmsCodeResponse extends ApiResponse {

  private String resendId;
  private String token;

  public final String getResendId() {
    return resendId;
  }

  public final String getToken() {
    return token;
  }

  public final void setResendId(String resendId) {
    this.resendId = resendId;
  }

  public final void setToken(String token) {
    this.token = token;
  }

  @Override
  public String toString() {
    // String concatenation turns a null resendId or token into the text null rather than failing.
    return "{" + "\n" +
           "    error: {" + "\n" +
           getError() + "\n" +
           "    }" + "\n" +
           "    resendId: " + resendId + "\n" +
           "    token: " + token + "\n" +
           "}";
  }
}
