/*
 * Response body holding a nullable list of Message objects. toString flattens each message into
 * one line of labelled fields and wraps the lines, with the inherited error, in an indented block.
 */
package com.jaltavo.gc.affinity.mgc.android.api.user

import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.Message

class GetUserMessageListResponse : ApiResponse() {
    var messages: List<Message>? = null

    override fun toString(): String {
        var strMessages = ""
        // A null or empty list leaves strMessages empty. Each message line ends in its own
        // newline, and the template adds another, so a non-empty list is followed by a blank line
        // before the closing bracket.
        if (messages != null && !messages!!.isEmpty()) {
            for (msg in messages!!) {
                // Fields are read one by one from Message, so a new Message field appears here
                // only if it is added to this chain.
                strMessages = "$strMessages{ " +
                        "seqNumber: " + msg.seqNumber + " " +
                        "msgType: " + msg.msgType + " " +
                        "status: " + msg.status + " " +
                        "title: " + msg.title + " " +
                        "content: " + msg.content + " " +
                        "time: " + msg.time + " " +
                        "cardNumber: " + msg.cardNumber + " " +
                        "senderId: " + msg.senderId + " " +
                        "receiverId: " + msg.receiverId + " " +
                        "mediaType: " + msg.mediaType + " " +
                        "mediaUrl: " + msg.mediaUrl + " }" + "\n"
            }
        }
        return "{\n" +
                "    error: {\n" +
                "$error\n" +
                "    }\n" +
                "    messages: [\n" +
                "$strMessages\n" +
                "    ]\n" +
                "}"
    }
}
