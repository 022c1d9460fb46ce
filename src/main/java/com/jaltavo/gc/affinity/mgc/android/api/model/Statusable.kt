package com.jaltavo.gc.affinity.mgc.android.api.model

/**
 * Something the server marks with a status code (for example "D" for deleted).
 */
interface Statusable {
    /**
     * Declared var, so implementers must provide both a getter and a setter.
     */
    var status: String?
}
