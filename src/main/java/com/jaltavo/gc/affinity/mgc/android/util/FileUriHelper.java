package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the app's own files, so other apps (the camera) may write to them.
 */
public final class FileUriHelper {

    private FileUriHelper() {
    }

    /**
     * Goes through the FileProvider declared in the manifest with the authority
     * "<package>.fileprovider"; the paths it may share are in res/xml/file_paths.xml.
     */
    public static Uri toUri(Context context, File file) {
        // The authority must match the manifest entry exactly. A file outside the shared paths
        // makes getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
