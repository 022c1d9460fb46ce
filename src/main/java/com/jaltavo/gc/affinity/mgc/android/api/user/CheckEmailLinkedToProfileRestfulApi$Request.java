/*
 * Request that carries only the inherited msisdn, and whose toString prints it in the same brace
 * layout used by the other request types.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user;

import androidx.annotation.Keep;

import com.jaltavo.gc.affinity.mgc.android.api.MsisdnRequest;

@Keep
public final class CheckEmailLinkedToProfileRestfulApi$Request extends MsisdnRequest {

  @Override
  public String toString() {
    return "{" + "\n" +
           "    msisdn: " + getMsisdn() + "\n" +
           "}";
  }
}
