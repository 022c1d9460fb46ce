/*
 * Adds no members; it gives GetTransactionStatusRequest a separate, shrink-proof type name.
 */
package com.jaltavo.gc.affinity.mgc.android.api.transaction;

import androidx.annotation.Keep;

@Keep
public final class GetPurchaseFixedValueCardTransactionStatusRestfulApi$Request extends GetTransactionStatusRequest {

}
