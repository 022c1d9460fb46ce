/*
 * Holds one gift card product as Jackson reads it from JSON, on top of the shared ApiResponse
 * fields. Mutable nullable properties take the decoded values, and unknown JSON keys are skipped.
 * barcodeType() and paymentMean() give callers non-null views of two of those properties. Explicit
 * getIs/setIs methods expose the is-prefixed Int flags under bean names, and toString renders a
 * readable multi-line dump that includes both string arrays.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import java.math.BigDecimal

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class GetGiftCardProductResponse : ApiResponse() {

	/**
	 * Barcode type, or 0 when not set.
	 */
	fun barcodeType(): Int = barcodeType ?: 0

	/**
	 * Starts at 0, but a JSON null sets it to null; barcodeType() turns that back into 0.
	 */
	var barcodeType: Int? = 0

	var backImageUrl: String? = null

	var bonusRate: BigDecimal? = null

	var category: String? = null

	var currency: String? = null

	var faceValue: BigDecimal? = BigDecimal.ZERO

	var hashTag: String? = null

	var imageUrl: String? = null

	var isCustomBonusBlock: Int? = null

	var isFixedValue: Int? = null

	var isRedeemable: Int? = null

	var isRefundable: Int? = null

	var isReloadable: Int? = null

	var isRoundingBonus: Int? = null

	var itemCode: String? = null

	var name: String? = null

	var childItemCodes: Array<String>? = arrayOf()

	/**
	 * Payment means, or an empty array when not set.
	 */
	fun paymentMean(): Array<String> = paymentMean ?: arrayOf<String>()

	/**
	 * Stays null when the key is absent, so read it through paymentMean() wherever a non-null
	 * array is needed.
	 */
	var paymentMean: Array<String>? = null

	var productInstructions: String? = null

	var redeemType: Int? = null

	var redemptionInstructions: String? = ""

	var pspId: String? = ""

	var reloadAmtInterval: BigDecimal? = null

	var reloadAmtList: Array<String>? = null

	var reloadMaxAmt: BigDecimal? = null

	var reloadMinAmt: BigDecimal? = null

	var termsAndConditions: String? = null

	var transferMode: String? = null

	@JsonProperty("isNeededPwd")
	var isNeededPwd: Int? = 0

	// Bean-style accessors with the "is" prefix kept in the property name

	fun getIsFixedValue(): Int? = isFixedValue

	/**
	 * Kotlin names the accessors of an is-prefixed property isFixedValue() and setFixedValue(), so
	 * this pair and the ones below add getIsFixedValue/setIsFixedValue-style names that bean-based
	 * tools read as the property isFixedValue.
	 */
	fun setIsFixedValue(isFixedValue: Int?) {
		this.isFixedValue = isFixedValue
	}

	fun getIsRedeemable(): Int? = isRedeemable

	fun setIsRedeemable(isRedeemable: Int?) {
		this.isRedeemable = isRedeemable
	}

	fun getIsRefundable(): Int? = isRefundable

	fun setIsRefundable(isRefundable: Int?) {
		this.isRefundable = isRefundable
	}

	fun getIsReloadable(): Int? = isReloadable

	fun setIsReloadable(isReloadable: Int?) {
		this.isReloadable = isReloadable
	}

	fun getIsRoundingBonus(): Int? = isRoundingBonus

	fun setIsRoundingBonus(isRoundingBonus: Int?) {
		this.isRoundingBonus = isRoundingBonus
	}

	override fun toString(): String {
		var reloadAmtListStr = ""
		val reloadAmtList = this.reloadAmtList
		// Joins the items with ", " except after the last one, so ["10", "20", "30"] becomes "10,
		// 20, 30"; a null or empty array leaves the string empty, and an empty line prints between
		// the brackets.
		if (reloadAmtList != null && reloadAmtList.isNotEmpty()) {
			val totalListCount = reloadAmtList.size
			var currentIndex = 0
			for (str in reloadAmtList) {
				currentIndex++
				reloadAmtListStr += if (currentIndex == totalListCount) {
					str
				} else {
					"$str, "
				}
			}
		}

		var paymentMeanStr = ""
		val paymentMean = this.paymentMean
		// Uses the same join as reloadAmtList, so a single entry prints with no trailing comma.
		if (paymentMean != null && paymentMean.isNotEmpty()) {
			val totalListCount = paymentMean.size
			var currentIndex = 0
			for (str in paymentMean) {
				currentIndex++
				paymentMeanStr += if (currentIndex == totalListCount) {
					str
				} else {
					"$str, "
				}
			}
		}

		// Only the fields named here are printed, so barcodeType, faceValue, bonusRate and several
		// others do not appear in the dump.
		return "{\n" +
				"    error: {\n" +
				error.toString() + "\n" +
				"    }\n" +
				"    itemCode: $itemCode\n" +
				"    name: $name\n" +
				"    isFixedValue: $isFixedValue\n" +
				"    transferMode: $transferMode\n" +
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
				"    reloadMinAmt: $reloadMinAmt\n" +
				"    reloadMaxAmt: $reloadMaxAmt\n" +
				"    reloadAmtInterval: $reloadAmtInterval\n" +
				"    reloadAmtList: [\n" +
				"$reloadAmtListStr\n" +
				"    ]\n" +
				"    paymentMean: [\n" +
				"$paymentMeanStr\n" +
				"    ]\n" +
				"}"
	}

}
