package com.jaltavo.gc.affinity.mgc.android.api.model

/**
 * One inbox message of the user. time is epoch milliseconds; mediaType and mediaUrl point at an
 * attachment, if any.
 */
class Message {
    var seqNumber: String? = null
    var msgType: String? = null
    var status: String? = null
    var title: String? = null
    var content: String? = null
    /**
     * A boxed Long, so a message without a time stays null rather than epoch 0 (1970).
     */
    var time: Long? = null
    var cardNumber: String? = null
    var senderId: String? = null
    var receiverId: String? = null
    var mediaType: String? = null
    var mediaUrl: String? = null
}
