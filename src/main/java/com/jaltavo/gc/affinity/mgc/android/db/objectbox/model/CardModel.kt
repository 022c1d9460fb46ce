/*
 * Holds a card's number, token, states, balance, bonus, expiry and product as an ObjectBox entity
 * that can also be passed between Android components as a Parcelable. It is filled from a
 * GiftCard, from a GetGiftCardByCardNumberResponse through CardModelFromResponse, from a Parcel,
 * or by copyFrom. Most status helpers read only the card's own fields. The exceptions are
 * hasTransactions, getBarcodeFormat and getAvailableBalance, which create a fresh
 * TransactionRepository or CardDao on each call and query stored transactions or the parent card.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model

import android.os.Parcel
import android.os.Parcelable

import common.value.source.ValueProvider

import com.google.zxing.BarcodeFormat
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardByCardNumberResponse
import com.jaltavo.gc.affinity.mgc.android.api.model.GiftCard
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

import java.math.BigDecimal

@Entity
class CardModel constructor() : Parcelable {

    @Id
    var id:Long = 0

    var cardNumber: String? = null
    var token: String? = null
    var state: String? = null
    var transferState: String? = null
    var itemCode: String? = null
    var balance: BigDecimal? = null
    var expiryDate = 0L
    var lastTransactionTime = 0L
    var buId: String? = null
    var bonus: BigDecimal? = null
    var parentCard: String? = null
    var product: ProductModel? = null
    var createdAt = 0L
    var updatedAt = 0L


    /**
     * Reads values in exactly the order writeToParcel writes them, so changing one side alone
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        expiryDate = parcel.readLong()
        lastTransactionTime = parcel.readLong()
        createdAt = parcel.readLong()
        updatedAt = parcel.readLong()
        cardNumber = parcel.readString()
        token = parcel.readString()
        state = parcel.readString()
        transferState = parcel.readString()
        itemCode = parcel.readString()
        // balance, bonus and product go through readValue/writeValue, so a null on the writing
        // side comes back as null.
        balance = parcel.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        bonus = parcel.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        product = parcel.readValue(ProductModel::class.java.classLoader) as ProductModel?
    }

    // Parse a GiftCard object into a CardModel. Note that product is not set
    constructor(giftCard: GiftCard) : this() {
        // A missing expiry or transaction time becomes 0, which isExpired and isNearExpiry treat
        // as no date set. createdAt and updatedAt stay 0 here.
        expiryDate = NullSafeUnboxer.instance.longValueOrZero(giftCard.expiryDate)
        lastTransactionTime = NullSafeUnboxer.instance.longValueOrZero(giftCard.lastTransactionTime)
        cardNumber = giftCard.cardNumber
        token = giftCard.token
        state = giftCard.state
        transferState = giftCard.transferState
        itemCode = giftCard.itemCode
        buId = giftCard.buId
        parentCard = giftCard.parentCard
        balance = giftCard.balance
        bonus = giftCard.bonus
    }

    /**
     * Copies every field except id, createdAt and updatedAt, so the target keeps its own id and
     * timestamps. product is assigned by reference, so both cards then share one ProductModel.
     */
    fun copyFrom(card: CardModel) {
        expiryDate = card.expiryDate
        lastTransactionTime = card.lastTransactionTime
        cardNumber = card.cardNumber
        token = card.token
        state = card.state
        transferState = card.transferState
        itemCode = card.itemCode
        buId = card.buId
        parentCard = card.parentCard
        balance = card.balance
        bonus = card.bonus
        product = card.product
    }

    /** A card already sent to someone ("T") can't be sent again. */
    fun isTransferDisabled(): Boolean = transferState == "T"

    /**
     * A blank string counts as no parent, just like null.
     */
    fun hasParentCard(): Boolean {
        return !parentCard.isNullOrBlank()
    }

    fun isExpired(): Boolean {
        // An expiry of 0 means no date is set, so such a card never counts as expired.
        return expiryDate > 0 && expiryDate < System.currentTimeMillis()
    }

    // 15552000000 ms = 180 days
    fun isNearExpiry(): Boolean {
        return expiryDate > 0 && expiryDate + 15552000000L < System.currentTimeMillis()
    }

    /**
     * Queries a new TransactionRepository on every call, passing an empty string when cardNumber
     * is null. A null or empty result gives false.
     */
    fun hasTransactions(): Boolean {
        val transactionRepository = TransactionRepository()
        val transactions = transactionRepository.findReadByCardNumber(cardNumber ?: "")
        return !transactions.isNullOrEmpty()
    }

    fun isZeroBalance(): Boolean {
        // The elvis operator binds before <=, so a null balance yields 0 <= 0 and counts as zero.
        // compareTo ignores scale, so 0.00 also counts as zero.
        return balance?.compareTo(BigDecimal.ZERO) ?: 0 <= 0
    }

    /**
     * For a fixed-value product, the format comes from the product of the card named by
     * parentCard. If that card or its product is missing, or this card has no product, CODE_128 is
     * used.
     */
    fun getBarcodeFormat(): BarcodeFormat {
        var prod = this.product
        if (prod != null && prod.hasFixedValue) {
            val cardDao = CardDao()
            val parentCard = cardDao.findByCardNumber(this.parentCard ?: "")
            prod = parentCard?.product
        }
        return prod?.barcodeFormat ?: BarcodeFormat.CODE_128
    }

    /**
     * Starts from balance, or zero if it is null. For a fixed-value product it walks every
     * transaction for this card, and each one with type S or T and status R overwrites the result
     * with its amount (null amount gives zero), so the last match wins. Example: balance 50 with
     * matching transactions of 20 then 10 returns 10; with no match it returns 50.
     */
    fun getAvailableBalance(): BigDecimal {
        val cardDao = CardDao()
        val transactionRepository = TransactionRepository()
        var tmpBalance = balance ?: BigDecimal.ZERO

        if (this.product?.hasFixedValue == true) {
            transactionRepository.findByCardNumber(cardNumber ?: "")?.let { transactions ->
                for (t in transactions) {
                    if ((t.type == "S" || t.type == "T")
                        && t.status == "R") {
                        tmpBalance = t.amount ?: BigDecimal.ZERO
                    }
                }
            }
        }

        return tmpBalance
    }

    override fun toString() = """{
    cardNumber: $cardNumber
    token: $token
    state: $state
    transferState: $transferState
    itemCode: $itemCode
    balance: $balance
    expiryDate: $expiryDate
    lastTransactionTime: $lastTransactionTime
    buId: $buId
    bonus: $bonus
    parentCard: $parentCard
    product: $product
    createdAt: $createdAt
    updatedAt: $updatedAt
}"""

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is what the Parcel constructor reads back, so any new field must be added
     * at the same position on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(expiryDate)
        parcel.writeLong(lastTransactionTime)
        parcel.writeLong(createdAt)
        parcel.writeLong(updatedAt)
        parcel.writeString(cardNumber)
        parcel.writeString(token)
        parcel.writeString(state)
        parcel.writeString(transferState)
        parcel.writeString(itemCode)
        parcel.writeValue(balance)
        parcel.writeValue(bonus)
        parcel.writeValue(product)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardModel> = object : Parcelable.Creator<CardModel> {
            override fun createFromParcel(parcel: Parcel): CardModel {
                return CardModel(parcel)
            }

            override fun newArray(size: Int): Array<CardModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Builds a new CardModel on each value() call, using the same field mapping as the GiftCard
     * constructor: product is left unset and missing times become 0.
     */
    class CardModelFromResponse(private val response: GetGiftCardByCardNumberResponse)
        : ValueProvider<CardModel> {
        override fun value(): CardModel {
            val card = CardModel()
            card.cardNumber = response.cardNumber
            card.token = response.token
            card.state = response.state
            card.transferState = response.transferState
            card.itemCode = response.itemCode
            card.balance = response.balance
            card.expiryDate = NullSafeUnboxer.instance.longValueOrZero(response.expiryDate)
            card.lastTransactionTime = NullSafeUnboxer.instance.longValueOrZero(response.lastTransactionTime)
            card.buId = response.buId
            card.bonus = response.bonus
            card.parentCard = response.parentCard
            return card
        }
    }
}
