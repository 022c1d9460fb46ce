/*
 * Holds one product record that Jackson fills from JSON, and it ignores any keys the class does
 * not declare. Yes/no flags are stored as nullable Int values, 1 or 0, and codes such as category
 * and transferMode are short strings; the companion object names the accepted values for both. The
 * status property comes from the Statusable type, so callers can read it without knowing the
 * concrete class. barcodeType() returns a non-null value, and toString() prints most fields as an
 * indented block with the two array fields joined into readable lists.
 */
package com.jaltavo.gc.affinity.mgc.android.api.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.math.BigDecimal

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
class Product : Statusable {

    var itemCode: String? = null
    /**
     * pspId is not printed by toString().
     */
    var pspId: String? = null
    var name: String? = null

    /**
     * isFixedValue (Y: 1, N: 0)
     */
    var isFixedValue: Int? = null

    /**
     * transferMode ("N": Not Able to Transfer, "T": By Sending)
     */
    var transferMode: String? = null

    /**
     * isRoundingBonus (Y: 1, N: 0)
     */
    var isRoundingBonus: Int? = null

    /**
     * R - Reward
     * G - GiftCard
     */
    var category: String? = null

    var currency: String? = null
    var imageUrl: String? = null

    /**
     * Terms & Conditions
     */
    var termsAndConditions: String? = null

    var productInstructions: String? = null

    var backImageUrl: String? = null

    var hashTag: String? = null

    /**
     * (Y: 1, N: 0)
     */
    var isRedeemable: Int? = null
    /**
     * (Y: 1, N: 0)
     */
    var isReloadable: Int? = null
    /**
     * (Y: 1, N: 0)
     */
    var isRefundable: Int? = null

    /**
     * Reload limits are BigDecimal so decimal amounts keep their exact scale instead of picking up
     * floating-point rounding.
     */
    var reloadMinAmt: BigDecimal? = null
    var reloadMaxAmt: BigDecimal? = null
    var reloadAmtInterval: BigDecimal? = null
    /**
     * These amounts arrive as strings, not BigDecimal; toString() prints them exactly as received.
     */
    var reloadAmtList: Array<String>? = null

    /**
     * @see REDEEM_TYPE_NORMAL
     * @see REDEEM_TYPE_SMART
     * @see REDEEM_TYPE_OTP
     * @see REDEEM_TYPE_MEMBER_CARD
     * @see REDEEM_TYPE_OFFLINE_OTP
     * @see REDEEM_TYPE_PROMO_CODE
     * @see REDEEM_TYPE_WEB_VIEW
     * @see REDEEM_TYPE_PIN_CODE
     */
    var redeemType: Int? = null

    /**
     * This overrides the status member of Statusable, so code that handles any Statusable can read
     * a product's status.
     */
    override var status: String? = null

    var paymentMean: Array<String>? = null
    /**
     * The annotation pins the JSON key to the literal "isCustomBonusBlock". Because the property
     * is an Int and not a Boolean, the key must not come from the accessor names.
     */
    @JsonProperty("isCustomBonusBlock")
    var isCustomBonusBlock: Int? = null

    /**
     * faceValue, barcodeType, redemptionInstructions, bonusRate, isNeededPwd and childItemCodes
     * are left out of toString().
     */
    var faceValue: BigDecimal? = null
    var barcodeType: Int? = null
    var redemptionInstructions: String? = null
    var bonusRate: BigDecimal? = null
    /**
     * The same explicit key pinning applies here, for "isNeededPwd".
     */
    @JsonProperty("isNeededPwd")
    var isNeededPwd: Int? = null
    var childItemCodes: Array<String>? = null

    // "get/setIs..." accessors so the flags map to their "is..." JSON keys
    fun getIsFixedValue(): Int? = isFixedValue

    fun setIsFixedValue(isFixedValue: Int?) {
        this.isFixedValue = isFixedValue
    }

    fun getIsRoundingBonus(): Int? = isRoundingBonus

    fun setIsRoundingBonus(isRoundingBonus: Int?) {
        this.isRoundingBonus = isRoundingBonus
    }

    fun getIsRedeemable(): Int? = isRedeemable

    fun setIsRedeemable(isRedeemable: Int?) {
        this.isRedeemable = isRedeemable
    }

    fun getIsReloadable(): Int? = isReloadable

    fun setIsReloadable(isReloadable: Int?) {
        this.isReloadable = isReloadable
    }

    fun getIsRefundable(): Int? = isRefundable

    fun setIsRefundable(isRefundable: Int?) {
        this.isRefundable = isRefundable
    }

    /**
     * Returns 0 when the server sent no barcode type, so callers can branch on a plain Int. For
     * example, null gives 0 and 3 gives 3.
     */
    fun barcodeType(): Int = barcodeType ?: 0

    override fun toString(): String {
        var listReloadAmt = ""
        // A null or empty array leaves listReloadAmt as "", so the printed brackets enclose a
        // blank line.
        if (reloadAmtList != null && reloadAmtList !!.isNotEmpty()) {
            var i = 0
            val listSize = reloadAmtList !!.size
            for (amt in reloadAmtList !!) {
                i ++
                listReloadAmt = if (i == listSize) {
                    listReloadAmt + amt
                }
                else {
                    listReloadAmt + amt + ", "
                }
            }
        }
        var listPayment = ""
        // This uses the same join as reloadAmtList: null or empty prints nothing between the
        // brackets.
        if (paymentMean != null && paymentMean !!.isNotEmpty()) {
            var i = 0
            val listSize = paymentMean !!.size
            for (payment in paymentMean !!) {
                i ++
                listPayment = if (i == listSize) {
                    listPayment + payment
                }
                else {
                    listPayment + payment + ", "
                }
            }
        }
        // Fields are printed one per line in a fixed order. The reloadAmtInterval line has no
        // trailing newline because the next piece begins with "\n".
        return "{\n" +
                "    itemCode: $itemCode\n" +
                "    name: $name\n" +
                "    isFixedValue: $isFixedValue\n" +
                "    transferMode: $transferMode\n" +
                "    isRoundingBonus: $isRoundingBonus\n" +
                "    category: $category\n" +
                "    currency: $currency\n" +
                "    imageUrl: $imageUrl\n" +
                "    termsAndConditions: $termsAndConditions\n" +
                "    productInstructions: $productInstructions\n" +
                "    backImageUrl: $backImageUrl\n" +
                "    hashTag: $hashTag\n" +
                "    isRedeemable: $isRedeemable\n" +
                "    isReloadable: $isReloadable\n" +
                "    isRefundable: $isRefundable\n" +
                "    redeemType: $redeemType\n" +
                "    status: $status\n" +
                "    reloadMinAmt: $reloadMinAmt\n" +
                "    reloadMaxAmt: $reloadMaxAmt\n" +
                "    reloadAmtInterval: $reloadAmtInterval" +
                "\n    reloadAmtList: [\n" +
                listReloadAmt +
                "\n    ]" +
                "\n    paymentMean: [\n" +
                listPayment +
                "\n    ]\n}"
    }

    companion object {
        /**
         * This value is -1, below the 0 to 8 range of the other redeem type values.
         */
        const val REDEEM_TYPE_COPY_MODULE = -1

        /** redeem type */
        const val REDEEM_TYPE_NORMAL = 0
        const val REDEEM_TYPE_SMART = 1
        const val REDEEM_TYPE_OTP = 2
        const val REDEEM_TYPE_MEMBER_CARD = 3
        const val REDEEM_TYPE_OFFLINE_OTP = 4
        const val REDEEM_TYPE_PROMO_CODE = 5
        const val REDEEM_TYPE_WEB_VIEW = 6
        const val REDEEM_TYPE_PIN_CODE = 7
        const val REDEEM_TYPE_CARD_NUMBER_ONLY = 8

        /** transferMode */
        const val TRANSFER_MODE_BY_SENDING = "T"
        const val TRANSFER_MODE_NOT_ABLE_TO_TRANSFER = "N"

        /** category */
        const val CATEGORY_REWARD = "R"
        const val CATEGORY_GIFT_CARD = "G"

        /** isFixedValue */
        const val IS_FIXED_VALUE_YES = 1
        const val IS_FIXED_VALUE_NO = 0

        /** isRoundingBonus */
        const val IS_ROUNDING_BONUS_YES = 1
        const val IS_ROUNDING_BONUS_NO = 0

        /** isRedeemable */
        const val IS_REDEEMABLE_YES = 1
        const val IS_REDEEMABLE_NO = 0

        /** isReloadable */
        const val IS_RELOADABLE_YES = 1
        const val IS_RELOADABLE_NO = 0

        /** isRefundable */
        const val IS_REFUNDABLE_YES = 1
        const val IS_REFUNDABLE_NO = 0
    }
}
