/*
 * Network callback adding HTTP errors by connection type and an unauthorized signal to
 * HttpErrorCallback.
 */
package com.jaltavo.gc.affinity.mgc.android.network;

public interface NetworkListener extends HttpErrorCallback {

  void onHttpError(int connectionType, boolean isConnected);
  void onUnauthorized();

}
