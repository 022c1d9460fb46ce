/*
 * Stores server time records in ObjectBox, keyed by serverTimeId. upsert looks the id up through
 * findByServerTimeId, then either inserts the new record or merges it into the stored one.
 * clearAll empties the box.
 */
package com.jaltavo.gc.affinity.mgc.android.db.repository

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ServerTimeModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ServerTimeModel_
import io.objectbox.Box

class ServerTimeRepository : DataSource<ServerTimeModel>() {
    private val box: Box<ServerTimeModel>

    init {
        this.box = WoodoosApplication.getInstance().boxStore.boxFor(ServerTimeModel::class.java)
    }

    fun upsert(serverTime: ServerTimeModel): Boolean {
        // A null serverTimeId throws here, before anything is looked up or stored.
        val serverTimeId = serverTime.serverTimeId!!
        val box = findByServerTimeId(serverTimeId)
        if (box == null) {
            this.box.put(serverTime)
            return true
        }

        // On a match the stored entity is merged through updateFrom and saved, and the call
        // returns false; only an insert returns true.
        box.updateFrom(serverTime)
        this.box.put(box)
        return false
    }

    fun clearAll() {
        box.removeAll()
    }

    fun findByServerTimeId(serverTimeId: String): ServerTimeModel? {
        val builder = box.query()
        builder.equal(ServerTimeModel_.serverTimeId, serverTimeId)
        return builder.build().findFirst()
    }
}
