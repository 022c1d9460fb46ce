package com.jaltavo.gc.affinity.mgc.android.api.model

/**
 * A store where a product can be used. lat and lng may be missing; the address is then looked up.
 */
class Store {
    var name: String? = null
    var address: String? = null
    var phone: String? = null
    /**
     * A boxed Double, so a missing coordinate is null, not 0.0.
     */
    var lat: Double? = null
    var lng: Double? = null
}
