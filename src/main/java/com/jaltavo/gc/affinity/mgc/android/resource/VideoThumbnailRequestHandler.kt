package com.jaltavo.gc.affinity.mgc.android.resource

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.IOException
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler

class VideoThumbnailRequestHandler : RequestHandler() {

    /**
     * Any failure while reading the video is rethrown as an IOException. The retriever is released in
     * every case.
     */
    private fun retrieveVideoFrame(videoPath: String): Bitmap {
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        val frame: Bitmap? = try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(videoPath, HashMap())
            mediaMetadataRetriever.frameAtTime
        } catch (e: Exception) {
            e.printStackTrace()
            throw IOException("Exception in retrieveVideoFrameFromVideo(String videoPath)" + e.message, e)
        } finally {
            mediaMetadataRetriever?.release()
        }
        // Fall back to an empty bitmap when no frame could be read
        return frame ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /**
     * The marker is matched anywhere in the URI text, not only as the scheme. A null request
     * becomes "null" and is not handled.
     */
    override fun canHandleRequest(data: Request?): Boolean {
        val scheme = data?.uri.toString()
        return scheme.contains("video_thumbnail:")
    }

    /**
     * The marker is stripped to get the video path. The frame is reported as loaded from the
     * network.
     */
    override fun load(request: Request?, networkPolicy: Int): Result {
        return Result(
            retrieveVideoFrame(
                request?.uri.toString().replace("video_thumbnail:", "")
            ), Picasso.LoadedFrom.NETWORK
        )
    }
}
