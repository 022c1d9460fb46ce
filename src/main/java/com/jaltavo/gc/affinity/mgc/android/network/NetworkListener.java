package com.jaltavo.gc.affinity.mgc.android.network;

import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest;

public interface NetworkListener extends ApiRequest.ErrorCallback {

  void onConnectionChanged(int connectionType, boolean isConnected);
  void onDisconnected();

}
