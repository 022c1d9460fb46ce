package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Context;

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;

import java.io.File;

public final class StorageUtils {

    public enum ExcludedDataType {
        FILE_EXTENSION, FILE_NAME
    }

    /**
     * Removes the picasso-cache directory under the app cache dir, including the directory itself,
     * with no exclusions.
     */
    public static boolean clearPicassoCache(Context context) {
        return clearCacheDirectory(context, "picasso-cache", null, null, true);
    }

    /**
     * dirPath is relative to context.getCacheDir(). Returns false when the target is missing or is
     * not a directory.
     */
    public static boolean clearCacheDirectory(Context context, String dirPath, String[] excludedData, ExcludedDataType excludedDataType, boolean targetDirIncluded) {
        File file = new File(context.getCacheDir().getAbsolutePath() + File.separator + dirPath);
        return clearDirectory(file.getAbsolutePath(), excludedData, excludedDataType, targetDirIncluded);
    }

    /**
     * Returns false unless dirPath exists and is a directory.
     */
    public static boolean deleteDirectory(String dirPath, boolean targetDirIncluded) {
        boolean result = false;
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            result = deleteRecursively(file, targetDirIncluded);
        }
        return result;
    }

    /**
     * A null excludedData or excludedDataType means everything is deleted. Excluded files are
     * kept, and their parent directories stay non-empty.
     */
    public static boolean clearDirectory(String dirPath, String[] excludedData, ExcludedDataType excludedDataType, boolean targetDirIncluded) {
        boolean result = false;
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            result = deleteRecursivelyExcluding(file, excludedData, excludedDataType, targetDirIncluded);
        }
        return result;
    }

    /**
     * Deletes the private app directory and the directory itself. getAppDirectory creates it if
     * absent, so it is removed right after.
     */
    public static boolean deleteAppDirectory(String dirName) {
        File dirPath = getAppDirectory(dirName);
        return deleteDirectory(dirPath.getAbsolutePath(), true);
    }

    /**
     * Deletes all files and directories under a file. For directories, recursively
     * deletes everything in them first. The file itself is deleted only when
     * targetDirIncluded is set.
     *
     * @param file may be an existing file or
     * directory, or null.
     * @param targetDirIncluded flag indicating whether target dir itself/file is to be deleted as well
     *
     * @return true if everything that was to be deleted was deleted, false otherwise.
     */
    private static boolean deleteRecursively(File file, boolean targetDirIncluded) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            String[] children;
            children = file.list();
            // file.list() can return null on an I/O error, and the loop would then throw.
            for (String child: children) {
                if (!deleteRecursively(new File(file, child), true)) {
                    // Stops at the first failure, so some children may already be gone when false
                    // is returned.
                    return false;
                }
            }
        }
        return !targetDirIncluded || file.delete();
    }

    /**
     * Like deleteRecursively, but leaves files whose extension or full name matches excludedData.
     * Subdirectories are always targeted with targetDirIncluded true.
     */
    private static boolean deleteRecursivelyExcluding(File file, String[] excludedData, ExcludedDataType excludedDataType, boolean targetDirIncluded) {
        if (file == null) {
            return false;
        }
        if (excludedData == null || excludedDataType == null) {
            // if no excluded file is specified, just delete the file
            return deleteRecursively(file, targetDirIncluded);
        }
        if (ExcludedDataType.FILE_EXTENSION == excludedDataType
                || ExcludedDataType.FILE_NAME == excludedDataType) { // excluded files are specified
            if (file.isDirectory()) {
                String[] children;
                children = file.list();
                boolean allDeleted = true;
                for (String child: children) {
                    if (!deleteRecursivelyExcluding(new File(file, child), excludedData, excludedDataType, true)) {
                        allDeleted = false;
                    }
                }
                // If a child was excluded, the directory is not empty and delete() returns false,
                // which makes the whole call return false.
                return (!targetDirIncluded || file.delete()) && allDeleted;
            } else if (file.isFile()) {
                boolean isExcluded = false;
                String fileName = null;
                String fileExtension = null;
                fileName = file.getName(); // abc.txt
                if (ExcludedDataType.FILE_EXTENSION == excludedDataType) {
                    // With no dot, lastIndexOf gives -1, so the whole name is compared. Matching
                    // is case-sensitive and excludes the dot, for example "txt" rather than
                    // ".txt".
                    fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1); // txt
                    for (String item: excludedData) {
                        if (fileExtension.equals(item)) {
                            isExcluded = true;
                            break;
                        }
                    }
                } else {
                    for (String item: excludedData) {
                        if (fileName.equals(item)) {
                            isExcluded = true;
                            break;
                        }
                    }
                }
                // An excluded file counts as success without being touched.
                return isExcluded || file.delete();
            } else {
                // Anything that is neither a file nor a directory, such as a vanished path, counts
                // as a failure.
                return false;
            }
        } else {
            // if an unknown excluded data type is specified, throw IllegalArgumentException
            throw new IllegalArgumentException("Unsupported excluded data type [" + excludedDataType + "]");
        }
    }

    public static File getAppDirectory(String dirName) {
        return WoodoosApplication.getInstance().getApplicationContext().getDir(dirName, Context.MODE_PRIVATE);
    }
}
