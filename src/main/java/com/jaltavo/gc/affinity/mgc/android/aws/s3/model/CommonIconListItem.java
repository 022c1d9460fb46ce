/*
 * A named list item that also supplies an Icon.
 */
package com.jaltavo.gc.affinity.mgc.android.aws.s3.model;

public interface CommonIconListItem extends CommonListItem {
    Icon getIcon();
}
