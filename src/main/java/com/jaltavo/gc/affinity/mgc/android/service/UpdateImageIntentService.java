/*
 * Downloads every image resource listed by the server. The list request asks for changes since 0,
 * which is the full list. Each image in the response is loaded on the main thread under the
 * resource_image type, with a file name derived from its id.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jaltavo.gc.affinity.mgc.android.api.ApiException;
import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorListener;
import com.jaltavo.gc.affinity.mgc.android.api.model.Image;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetImageListResponse;
import com.jaltavo.gc.affinity.mgc.android.api.resource.GetImageListRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils;
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser;

/**
 * Background service for retrieving images from the server.
 */
public class UpdateImageIntentService extends IntentService {
    private final static String className = UpdateImageIntentService.class.getName();

    public UpdateImageIntentService() {
        super(className);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GetImageListRestfulApi.Request request = new GetImageListRestfulApi.Request();
        // A changedSince of 0 is sent every time, so each run fetches the whole image list rather
        // than only recent changes.
        request.setChangedSince(0L);

        ApplicationApiRequest<GetImageListResponse> networkRequest = new ApplicationApiRequest<>(
                new GetImageListRestfulApi(request), new ApiCallbacks.ApiCallback<GetImageListResponse>() {
            @Override
            public void onComplete(GetImageListResponse x) {
                // One main-looper handler is shared and a separate runnable is posted per image,
                // so the loads run one after another on the main thread rather than on this
                // service's worker thread.
                Handler handler = new Handler(Looper.getMainLooper());
                for (final Image image : x.getImages()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The image id serves both as the resource id and as the source of the
                            // stored file name.
                            String filename = FileNameParser.INSTANCE.extractFileName(image.getId());
                            ResourceUtils.INSTANCE.loadImageResource(UpdateImageIntentService.this,
                                    "resource_image", image.getId(), filename, null);
                        }
                    });
                }

            }
        }, new ApiErrorListener() {
            @Override
            public void onConnectionError(Throwable throwable) {
            }

            @Override
            public void onApiError(ApiException e) {
            }

            @Override
            public void onUnauthorized() {
            }

            @Override
            public void onHttpError(int state, boolean canRetry) {
            }
        });
        RequestManager.getInstance().enqueue(networkRequest);
    }
}
