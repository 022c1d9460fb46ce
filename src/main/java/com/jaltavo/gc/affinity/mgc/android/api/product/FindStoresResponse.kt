/*
 * Holds the store list from the find-stores call and renders it, together with the inherited
 * error, as an indented text block.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Store

class FindStoresResponse : ApiResponse() {

    var stores: List<Store>? = null

    override fun toString(): String {
        val storesFormat = StringBuilder()
        // A null or empty list leaves the stores bracket empty, and each store becomes one line
        // with its name, address, phone and coordinates.
        if (stores != null && stores!!.isNotEmpty()) {
            for (store in stores!!) {
                storesFormat.append("{ name: ").append(store.name)
                    .append(" address: ").append(store.address).append(" phone: ").append(store.phone).append(" lat: ").append(store.lat)
                    .append(" lng: ").append(store.lng).append(" }\n")
            }
        }
        return "{" +
            "\n    error: {\n" + error +
            "\n    }" +
            "\n    stores: [\n" + storesFormat +
            "\n    ]\n}"
    }
}
