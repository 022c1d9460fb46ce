/*
 * Response holding a temporary password beside the inherited error, with a toString that hides the
 * password.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user;

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;

import org.apache.commons.lang3.StringUtils;

public final class GetUserNewPasswordResponse extends ApiResponse {

  private String tempPassword;

  public final String getTempPassword() {
    return tempPassword;
  }

  public final void setTempPassword(String tempPassword) {
    this.tempPassword = tempPassword;
  }

  @Override
  public String toString() {
    // tempPassword prints as *** only when it contains non-whitespace text; null, empty or
    // all-blank values print as null.
    return "{" + "\n" +
           "    error: {" + "\n" +
           getError() + "\n" +
           "    }" + "\n" +
           "    tempPassword: " + (StringUtils.isNotBlank(tempPassword) ? "***" : null) + "\n" +
           "}";
  }
}
