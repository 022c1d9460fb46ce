package com.jaltavo.gc.affinity.mgc.android.api.model;

import androidx.annotation.NonNull;

/**
 * An image resource (or banner) from the server: its id (the image's URL), its place in the order
 * and the link it opens, if any.
 */
public class Image {

    private String id;
    /**
     * Boxed, so a missing sort stays null; code that orders images by it must handle null.
     */
    private Integer sort;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @NonNull
    @Override
    public String toString() {
        // Log form; the id prints as the full image URL.
        return "{ id: " + id + " sort: " + sort + " link: " + link + " }";
    }
}
