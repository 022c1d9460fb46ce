/*
 * Keeps messages in ObjectBox, upserted by seqNumber. The status string moves from "U" to "R"
 * through markSentAsRead, and to "D" through markAllDeleted. Status changes load the rows, edit
 * them in memory and write them back in one put call. Unlike markAllDeleted, clear removes the
 * rows.
 */
package com.jaltavo.gc.affinity.mgc.android.db.repository

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel_
import io.objectbox.Box

class MessageDao : DataSource<MessageModel>() {
    private val messageBox: Box<MessageModel> =
        WoodoosApplication.getInstance().boxStore.boxFor(MessageModel::class.java)

    /**
     * Returns true when no message with this seqNumber exists and the new one is inserted. A null
     * seqNumber throws.
     */
    fun save(message:MessageModel):Boolean {
        val isCreation: Boolean
        val seqNumber = message.seqNumber!!
        val exist = findBySeqNumber(seqNumber)

        if (exist == null) {
            messageBox.put(message)
            isCreation = true
        } else {
            exist.copyFrom(message)
            messageBox.put(exist)
            isCreation = false
        }

        return isCreation
    }

    /**
     * Soft delete: rows are kept with status "D", so findNotDeletedByTime excludes them while
     * seqNumber lookups still find them.
     */
    fun markAllDeleted() {
        // Loads every message whatever its status, so read and already deleted messages are
        // rewritten too.
        val messages = messageBox.all

        for (message in messages) {
            message.status = "D"
        }

        messageBox.put(messages)
    }

    /**
     * Only "U" messages change; messages with any other status keep it.
     */
    fun markSentAsRead() {
        val query = messageBox.query()
        query.equal(MessageModel_.status, "U")
        val messages = query.build().find()

        for (message in messages) {
            message.status = "R"
        }

        messageBox.put(messages)
    }

    fun clear() = messageBox.removeAll()

    /**
     * Returns messages that are not deleted, newest first.
     */
    fun findNotDeletedByTime(): List<MessageModel> {
        val query = messageBox.query()
        query.notEqual(MessageModel_.status, "D")
        query.orderDesc(MessageModel_.time)
        return query.build().find()
    }

    fun findBySeqNumber(seqNumber:String): MessageModel? {
        val query = messageBox.query()
        query.equal(MessageModel_.seqNumber, seqNumber)
        return query.build().findFirst()
    }
}
