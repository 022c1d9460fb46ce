package com.jaltavo.gc.affinity.mgc.android.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.math.BigDecimal

/**
 * Unknown JSON keys are skipped, so extra server fields do not fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Transaction {

    var referenceNumber: String? = null
    /**
     * Kept nullable; this class does not fix the unit or time zone, so a missing time stays null
     * rather than 0.
     */
    var time: Long? = null
    var store: String? = null
    var cardNumber: String? = null

    /**
     * Desc: the approach field for this transaction
     * Type: String
     * Value:
     *  facebook,
     *  telegram,
     *  vkontakte,
     *  viber,
     *  line,
     *  whatsapp,
     *  mobile,
     *  token,
     *  qrcode,
     *  wechat
     */
    var approach: String? = null

    var paymentType: String? = null

    /**
     * Type
     * L - Reload, C - Receiving,
     * V - Void, P - Redemption(payment), S - Online declared redemption,
     * B - Balance, A - Activation, T - Transfer,
     * O - Bonus, F - Refund, R - Reload for Return, N - Non Refund Bonus, U - Coupon
     */
    var type: String? = null
    var amount: BigDecimal? = null
    var balance: BigDecimal? = null

    /**
     * Desc: mobile or card No. of receiver.
     * Type: String
     */
    var beneficiary: String? = null

    /**
     * @see STATUS_REQUESTING
     * @see STATUS_CONFIRMED
     * @see STATUS_CANCELED
     */
    var status: String? = null

    var senderName: String? = null
    var message: String? = null
    var mediaType: String? = null
    var mediaUrl: String? = null
    var paymentId: String? = null
    var paymentInfo: String? = null

    var discountAmount: BigDecimal? = null

    override fun toString(): String {
        return "{\n" +
                "    referenceNumber: $referenceNumber\n" +
                "    time: $time\n" +
                "    store: $store\n" +
                "    cardNumber: $cardNumber\n" +
                "    type: $type\n" +
                "    amount: $amount\n" +
                "    balance: $balance\n" +
                "    approach: $approach\n" +
                "    beneficiary: $beneficiary\n" +
                "    senderName: $senderName\n" +
                "    message: $message\n" +
                "    mediaType: $mediaType\n" +
                "    mediaUrl: $mediaUrl\n" +
                "    status: $status\n" +
                "    paymentType: $paymentType\n" +
                "    paymentId: $paymentId\n" +
                "    paymentInfo: $paymentInfo\n" +
                "    discountAmount: $discountAmount\n" +
                "}"
    }

    companion object {

        /**
         * B - Balance
         */
        const val TYPE_BALANCE = "B"
        /**
         * L - Reload
         */
        const val TYPE_RELOAD = "L"

        /**
         * C - Receiving
         */
        const val TYPE_RECEIVING = "C"
        /**
         * P - Redemption
         */
        const val TYPE_REDEMPTION = "P"

        /**
         * A - Activation
         */
        const val TYPE_ACTIVATION = "A"
        /**
         * T - Transfer
         */
        const val TYPE_TRANSFER = "T"
        /**
         * O - Bonus
         */
        const val TYPE_BONUS = "O"
        /**
         * F - Refund
         */
        const val TYPE_REFUND = "F"
        /**
         * R - Reload(Return)
         */
        const val TYPE_RELOAD_FOR_RETURN = "R"
        /**
         * N - Non-Refundable Bonus
         */
        const val TYPE_NON_REFUND_BONUS = "N"
        /**
         * U - Coupon
         */
        const val TYPE_COUPON = "U"

        /**
         * V - Void
         */
        const val TYPE_VOID = "V"

        /**
         * S - Online declared redemption
         */
        const val TYPE_ONLINE_DECLARED_REDEMPTION = "S"
        /**
         * Not a single-letter code like the others, so checks that assume one character will not
         * match it.
         */
        const val TYPE_ONLINE_DECLARED_REDEMPTION_UNDO = "S_UNDO"

        /**
         * status
         */
        const val STATUS_REQUESTING = "R"
        const val STATUS_CONFIRMED = "Y"
        const val STATUS_CANCELED = "N"

        /**
         * mediaType
         */
        const val MEDIA_TYPE_IMAGE = "image"
        const val MEDIA_TYPE_AUDIO = "audio"
        const val MEDIA_TYPE_VIDEO = "video"
        /**
         * "festival" is one of the allowed values; this class does not treat it as media in the
         * same way as image, audio or video.
         */
        const val MEDIA_TYPE_FESTIVAL = "festival"

        /**
         * Lower-case strings that must match the approach value exactly; the comparison is
         * case-sensitive.
         */
        const val APPROACH_FACEBOOK = "facebook"
        const val APPROACH_TELEGRAM = "telegram"
        const val APPROACH_VKONTAKTE = "vkontakte"
        const val APPROACH_VIBER = "viber"
        const val APPROACH_LINE = "line"
        const val APPROACH_WHATSAPP = "whatsapp"
        const val APPROACH_MOBILE = "mobile"
        const val APPROACH_TOKEN = "token"
        const val APPROACH_QR_CODE = "qrcode"
        const val APPROACH_WECHAT = "wechat"
    }
}
