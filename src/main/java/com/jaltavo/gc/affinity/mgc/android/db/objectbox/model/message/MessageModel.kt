/*
 * Stores a message as an ObjectBox entity and lets it travel between Android components as a
 * Parcelable. A model is built from an API Message or rebuilt from a parcel. markAsRead and
 * removeAndNotify write to the application's box store and then send a local broadcast so message
 * loaders reload. formatContent and formattedTime prepare the text and the time for display, the
 * latter through MessageDateFormatter.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jaltavo.gc.affinity.mgc.android.api.model.Message
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class MessageModel() : Parcelable {
    /**
     * ObjectBox treats an id of 0 as a new object and assigns one on the first put; the id is not
     * written to the parcel.
     */
    @Id var id: Long = 0L

    var time: Long = 0
        private set
    var createdAt: Long = 0
        private set
    var updatedAt: Long = 0
        private set
    var seqNumber: String? = null
        private set
    var msgType: String? = null
        private set
    /**
     * Unlike the other fields, status has a public setter; markAsRead moves it from "U" to "R".
     */
    var status: String? = null
    var title: String? = null
        private set
    var content: String? = null
        private set
    var cardNumber: String? = null
        private set
    var senderId: String? = null
        private set
    var receiverId: String? = null
        private set
    var mediaType: String? = null
        private set
    var mediaUrl: String? = null
        private set

    /**
     * isSelected is not written to the parcel, so a model rebuilt from one starts unselected, and
     * copyFrom leaves it as it was.
     */
    var isSelected: Boolean = false
        private set

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to either side must be
     * mirrored in the other, or values shift into the wrong fields.
     */
    constructor(source: Parcel) : this() {
        time = source.readLong()
        createdAt = source.readLong()
        updatedAt = source.readLong()
        seqNumber = source.readString()
        msgType = source.readString()
        status = source.readString()
        title = source.readString()
        content = source.readString()
        cardNumber = source.readString()
        senderId = source.readString()
        receiverId = source.readString()
        mediaType = source.readString()
        mediaUrl = source.readString()
    }

    /**
     * Creates the ObjectBox model from an API message
     */
    constructor(message: Message) : this() {
        // createdAt and updatedAt are not set from the API message and stay 0.
        time = NullSafeUnboxer.instance.longValueOrZero(message.time)
        seqNumber = message.seqNumber
        msgType = message.msgType
        status = message.status
        title = message.title
        content = message.content
        cardNumber = message.cardNumber
        senderId = message.senderId
        receiverId = message.receiverId
        mediaType = message.mediaType
        mediaUrl = message.mediaUrl
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(time)
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
        dest.writeString(seqNumber)
        dest.writeString(msgType)
        dest.writeString(status)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(cardNumber)
        dest.writeString(senderId)
        dest.writeString(receiverId)
        dest.writeString(mediaType)
        dest.writeString(mediaUrl)
    }

    fun markAsRead() {
        // Only a "U" status changes; any other status makes this a no-op, with no write and no
        // broadcast.
        if (status == "U") {
            status = "R"
            // The put stores the new status before the broadcast goes out, so loaders that reload
            // on it read "R".
            WoodoosApplication.getInstance().boxStore.boxFor(MessageModel::class.java).put(this)
            LocalBroadcastManager.getInstance(WoodoosApplication.getInstance())
                    .sendBroadcast(Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE"))
        }
    }

    fun removeAndNotify() {
        // Removes the message from the box and then tells loaders to
        // reload.
        WoodoosApplication.getInstance().boxStore.boxFor(MessageModel::class.java).remove(this)
        LocalBroadcastManager.getInstance(WoodoosApplication.getInstance())
                .sendBroadcast(Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE"))
    }

    override fun toString(): String {
        return ("{\n"
                + "    seqNumber: " + seqNumber + "\n"
                + "    msgType: " + msgType + "\n"
                + "    status: " + status + "\n"
                + "    title: " + title + "\n"
                + "    content: " + content + "\n"
                + "    time: " + time + "\n"
                + "    cardNumber: " + cardNumber + "\n"
                + "    senderId: " + senderId + "\n"
                + "    receiverId: " + receiverId + "\n"
                + "    mediaType: " + mediaType + "\n"
                + "    mediaUrl: " + mediaUrl + "\n"
                + "    isSelected: " + isSelected + "\n"
                + "    createdAt: " + createdAt + "\n"
                + "    updatedAt: " + updatedAt + "\n"
                + "}")
    }

    fun formatContent(): String {
        // Turns each literal backslash-n pair in the stored text into a real line break, so "a\nb"
        // stored as four characters becomes two lines; null content gives an empty string.
        val content = this.content?.replace("\\n", "\n") ?: ""
        return content
    }

    val formattedTime: String
        get() = MessageDateFormatter(time).value()

    /**
     * Copies the displayed fields but keeps this object's id, seqNumber, createdAt, updatedAt and
     * isSelected; it only changes this object in memory and does not persist it.
     */
    fun copyFrom(message: MessageModel) {
        this.time = message.time
        this.msgType = message.msgType
        this.status = message.status
        this.title = message.title
        this.content = message.content
        this.cardNumber = message.cardNumber
        this.senderId = message.senderId
        this.receiverId = message.receiverId
        this.mediaType = message.mediaType
        this.mediaUrl = message.mediaUrl
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MessageModel> = object : Parcelable.Creator<MessageModel> {
            override fun createFromParcel(source: Parcel): MessageModel = MessageModel(source)

            override fun newArray(size: Int): Array<MessageModel?> = arrayOfNulls(size)
        }
    }
}
