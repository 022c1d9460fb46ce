/*
 * Holds one icon source, chosen by the constructor: a resource id, a File or a URL string. The
 * fields that are not set keep their defaults, which are null for file and url and 0 for
 * resourceId.
 */
package com.jaltavo.gc.affinity.mgc.android.aws.s3.model;

import java.io.File;
import java.io.Serializable;

public class Icon implements Serializable {
    private File   file;
    private int    resourceId;
    private String url;

    public Icon(int resourceId) {
        this.resourceId = resourceId;
    }


    public Icon(File file) {
        this.file = file;
    }


    public Icon(String url) {
        this.url = url;
    }


    public File getFile() {
        return file;
    }


    public int getResourceId() {
        return resourceId;
    }


    public String getUrl() {
        return url;
    }

}
