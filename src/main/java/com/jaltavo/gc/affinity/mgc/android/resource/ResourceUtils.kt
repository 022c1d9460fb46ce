/*
 * Loads images into ImageViews through Picasso while keeping a private on-disk copy of each one. A
 * readable cached file with no matching lock file is shown directly. Otherwise the URL is loaded
 * into the view and loaded again into a Target that writes the bitmap as PNG on a single
 * background thread, marking the write with a lock file. The thumbnail width, the pending-target
 * set and the executor are shared by all calls, and deleteCachedResource removes a file from the
 * same private directory.
 */
package com.jaltavo.gc.affinity.mgc.android.resource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.apache.commons.lang3.StringUtils
import com.silverhetch.aura.view.measures.DP

public object ResourceUtils {
    /**
     * One thread runs cache writes one at a time, in the order they are queued.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Picasso holds targets weakly, so each cache target is kept here until it completes.
     */
    private val pendingTargets = mutableSetOf<Target>()
    /**
     * Zero means not yet computed; the first load sets it from 260 dp, and every later load reuses
     * that value.
     */
    private var thumbnailSize: Int = 0

    /**
     * Returns true only when both names are non-blank and the file existed, was readable and was
     * deleted; every other case returns false.
     */
    public fun deleteCachedResource(context: Context, dirName: String, fileName: String?): Boolean {
        var result = false
        if (StringUtils.isNotBlank(dirName) && StringUtils.isNotBlank(fileName)) {
            val directory = context.getDir(dirName, Context.MODE_PRIVATE)
            val file = File(directory, fileName)
            if (file.exists() && file.canRead() && file.delete()) {
                result = true
            }
        }
        return result
    }

    /**
     * Both overloads delegate with no-op lambdas for the callbacks they do not take.
     */
    public fun loadImageResource(
        context: Context,
        dirName: String,
        url: String,
        fileName: String?,
        imageView: ImageView?
    ) = loadImageResourceWithCallbacks(
        context,
        dirName,
        url,
        fileName,
        imageView,
        {},
        {})

    public fun loadImageResource(
        context: Context,
        dirName: String,
        url: String,
        fileName: String?,
        imageView: ImageView?,
        onError: () -> Unit
    ) = loadImageResourceWithCallbacks(context, dirName, url, fileName, imageView, {}, onError)

    public fun loadImageResourceWithCallbacks(
        context: Context,
        dirName: String,
        url: String,
        fileName: String?,
        imageView: ImageView?,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // Blank directory or file names do nothing: no load, and neither callback is invoked.
        if (StringUtils.isNotBlank(dirName) && StringUtils.isNotBlank(fileName)) {

            if (thumbnailSize == 0) {
                thumbnailSize = DP(context, 260f).px().toInt()
            }

            val directory = context.getDir(dirName, Context.MODE_PRIVATE)
            val destination = File(directory, fileName)
            // The lock file marks a cache write that is still in progress
            val lock = File(directory, "$fileName.lock")

            // A file whose lock still exists counts as a miss, so a half-written PNG is not handed
            // to Picasso.
            if (destination.exists() && destination.canRead() && !lock.exists()) {
                if (imageView != null) {
                    // Width is capped at thumbnailSize with height 0 so Picasso keeps the aspect
                    // ratio, and onlyScaleDown leaves smaller images at their own size.
                    Picasso
                        .get()
                        .load(destination)
                        .placeholder(CircularProgressDrawable(context).apply {
                            setStyle(CircularProgressDrawable.DEFAULT)
                        })
                        .resize(thumbnailSize, 0)
                        .onlyScaleDown()
                        .into(imageView)
                }
                // On a hit, onSuccess runs at once on the calling thread, without waiting for
                // Picasso to draw the view.
                onSuccess.invoke()
            } else {
                if (imageView != null) {
                    Picasso
                        .get()
                        .load(url)
                        .placeholder(CircularProgressDrawable(context).apply {
                            setStyle(CircularProgressDrawable.DEFAULT)
                        })
                        .resize(thumbnailSize, 0)
                        .onlyScaleDown()
                        .into(imageView, object : Callback {
                            override fun onSuccess() {

                            }

                            override fun onError(e: Exception?) {
                                onError.invoke()
                            }

                        })
                }
                val completedImageCache = destination
                val ongoingImageCache = lock

                // This is a second request for the same URL, separate from the view load, and it
                // runs even when imageView is null.
                Picasso
                    .get()
                    .load(url)
                    .into(object : Target {
                        init {
                            pendingTargets.add(this)
                        }

                        override fun onBitmapLoaded(bitmap: Bitmap?, lf: Picasso.LoadedFrom?) {
                            pendingTargets.remove(this)
                            if (bitmap != null) {
                                // The background thread writes and then recycles this copy, so the
                                // bitmap Picasso delivered is left untouched.
                                val bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                                if (bitmapCopy != null) {
                                    executor.execute {
                                        // If a lock already exists, the write is skipped but
                                        // onSuccess still runs.
                                        if (!ongoingImageCache.exists()) {
                                            ongoingImageCache.createNewFile()
                                            FileOutputStream(completedImageCache).use {
                                                bitmapCopy.compress(
                                                    Bitmap.CompressFormat.PNG,
                                                    100,
                                                    it
                                                )
                                            }
                                            // The lock is deleted only after the stream has
                                            // closed, so a later call sees a finished file.
                                            ongoingImageCache.delete()
                                            bitmapCopy.recycle()
                                        }
                                        // onSuccess runs on the executor thread here, not on the
                                        // thread that started the load.
                                        onSuccess.invoke()
                                    }
                                }
                            }
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                        }

                        // A failed cache load drops the target and reports onError; a null bitmap
                        // in onBitmapLoaded reports neither callback.
                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                            pendingTargets.remove(this)
                            onError.invoke()
                        }

                    })
            }
        }
    }
}
