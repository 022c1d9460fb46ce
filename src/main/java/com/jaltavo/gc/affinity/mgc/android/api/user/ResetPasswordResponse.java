/*
 * Response holding a passphrase beside the inherited error, with a toString that hides any
 * non-blank passphrase.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user;

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse;

import org.apache.commons.lang3.StringUtils;

public final class ResetPasswordResponse extends ApiResponse {

  private String passphrase;

  public final String getPassphrase() {
    return passphrase;
  }

  public final void setPassphrase(String passphrase) {
    this.passphrase = passphrase;
  }

  @Override
  public String toString() {
    // Blank passphrases print as they are, where null shows as null and "" shows as nothing; any
    // other value is replaced by ***.
    return "{" + "\n" +
           "    error: {" + "\n" +
           getError() + "\n" +
           "    }" + "\n" +
           "    passphrase: " + (StringUtils.isBlank(passphrase) ? passphrase : "***") + "\n" +
           "}";
  }
}
