/*
 * Callback type that adds one handler, receiving an ApiException, to whatever NetworkListener
 * already declares.
 */
package com.jaltavo.gc.affinity.mgc.android.api.callback;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.network.NetworkListener;

public interface ApiErrorListener extends NetworkListener {

    void onApiError(ApiException apiException);
}
