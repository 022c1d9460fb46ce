/*
 * Reuses CheckUserPasswordResponse unchanged as the response type for a password update.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user;

public final class UpdateUserPasswordResponse extends CheckUserPasswordResponse {
}
