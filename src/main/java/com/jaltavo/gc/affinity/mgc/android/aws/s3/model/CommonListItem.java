/*
 * Base contract for list items: a Serializable type that exposes a name.
 */
package com.jaltavo.gc.affinity.mgc.android.aws.s3.model;

import java.io.Serializable;

public interface CommonListItem extends Serializable {
    String getName();
}
