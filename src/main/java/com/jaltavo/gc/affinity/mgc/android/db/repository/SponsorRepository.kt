/*
 * Gives access to the ObjectBox box of sponsor records; its one operation, clearAll, deletes every
 * stored sponsor.
 */
package com.jaltavo.gc.affinity.mgc.android.db.repository

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.SponsorModel
import io.objectbox.Box

class SponsorRepository : DataSource<SponsorModel>() {
    private val box: Box<SponsorModel>

    init {
        this.box = WoodoosApplication.getInstance().boxStore.boxFor(SponsorModel::class.java)
    }

    fun clearAll() {
        box.removeAll()
    }
}
