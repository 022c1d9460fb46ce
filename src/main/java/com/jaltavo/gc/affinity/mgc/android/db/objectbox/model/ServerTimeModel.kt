/*
 * Stores one server time value per serverTimeId as an ObjectBox entity; updateFrom copies only
 * updatedServerTime, so id, serverTimeId and timestamps keep their stored values.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model

import io.objectbox.annotation.Entity

@Entity
class ServerTimeModel {

    var id: Long = 0
    var serverTimeId: String? = null
    var updatedServerTime: Long = 0
    var createdAt: Long = 0
    var updatedAt: Long = 0

    constructor()

    constructor(serverTimeId: String, updatedServerTime: Long) {
        this.serverTimeId = serverTimeId
        this.updatedServerTime = updatedServerTime
    }

    /**
     * Leaves createdAt and updatedAt untouched; only the server time itself is taken from the
     * other object.
     */
    fun updateFrom(serverTime: ServerTimeModel) {
        updatedServerTime = serverTime.updatedServerTime
    }

    override fun toString(): String {
        return "{\n" +
                "    serverTimeId: $serverTimeId\n" +
                "    updatedServerTime: $updatedServerTime\n" +
                "    createdAt: $createdAt\n" +
                "    updatedAt: $updatedAt\n" +
                "}"
    }
}
