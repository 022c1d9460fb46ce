/*
 * Request body that pairs a social identity string and its type with the inherited bu id and
 * msisdn; toString prints all four values unmasked in a brace layout.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user;

import androidx.annotation.Keep;

import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnRequest;

@Keep
public final class UnlinkSocialNetworkRestfulApi$Request extends BuIdAndMsisdnRequest {

  private String identity;
  private String type;

  public final String getIdentity() {
    return identity;
  }

  public final String getType() {
    return type;
  }

  public final void setIdentity(String identity) {
    this.identity = identity;
  }

  public final void setType(String type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return "{" + "\n" +
           "    buId: " + getBuId() + "\n" +
           "    msisdn: " + getMsisdn() + "\n" +
           "    type: " + type + "\n" +
           "    identity: " + identity + "\n" +
           "}";
  }
}
