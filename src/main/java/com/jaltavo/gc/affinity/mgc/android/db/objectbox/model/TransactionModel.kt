/*
 * ObjectBox entity for one card transaction that is also Parcelable, so it can be passed between
 * Android components. Instances come from an API Transaction, from a Parcel, or from the empty
 * constructor. Every path runs the init block that binds the ToOne account relation. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order. Two helpers
 * resolve the card's product through a new CardDao built on each call.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model

import android.os.Parcel
import android.os.Parcelable
import com.jaltavo.gc.affinity.mgc.android.api.model.Transaction
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.account.AccountModel
import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne
import java.math.BigDecimal

@Entity
class TransactionModel() : Parcelable {
    companion object {
        const val NO_MEDIA = -1

        @JvmField val CREATOR = object : Parcelable.Creator<TransactionModel> {
            override fun createFromParcel(source: Parcel): TransactionModel = TransactionModel(source)
            override fun newArray(size: Int): Array<TransactionModel?> = arrayOfNulls(size)
        }
    }

    @Id
    var id: Long = 0

    // Set up here for every constructor (no ObjectBox byte-code transformer runs in this build).
    lateinit var account: ToOne<AccountModel>

    /**
     * Each secondary constructor delegates to the primary this(), so this block runs before any of
     * their bodies.
     */
    init {
        account = ToOne(this, TransactionModel_.account)
    }

    // The store this object was put to or read from; the ToOne finds its target there.
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    var time: Long = 0
    var createdAt: Long = 0
    var updatedAt: Long = 0
    var referenceNumber: String? = null
    var cardNumber: String? = null
    var store: String? = null
    var type: String? = null
    var approach: String? = null
    var beneficiary: String? = null
    var senderName: String? = null
    var message: String? = null
    var mediaType: String? = null
    var mediaUrl: String? = null
    var status: String? = null
    var paymentType: String? = null
    var paymentId: String? = null
    var paymentInfo: String? = null
    var amount: BigDecimal? = null
    var balance: BigDecimal? = null
    var discountAmount: BigDecimal? = null
    var localOnly: Boolean = false

    /**
     * Reads in exactly the order that writeToParcel writes. The id, account and __boxStore are not
     * in the parcel, so a copy made this way has id 0 and an unbound relation target.
     */
    constructor(source: Parcel) : this() {
        time = source.readLong()
        createdAt = source.readLong()
        updatedAt = source.readLong()
        referenceNumber = source.readString()
        cardNumber = source.readString()
        store = source.readString()
        type = source.readString()
        approach = source.readString()
        beneficiary = source.readString()
        senderName = source.readString()
        message = source.readString()
        mediaType = source.readString()
        mediaUrl = source.readString()
        status = source.readString()
        paymentType = source.readString()
        paymentId = source.readString()
        paymentInfo = source.readString()
        // Reads the BigDecimal written by writeValue, which may be null, and casts it back to
        // BigDecimal.
        amount = source.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        balance = source.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        discountAmount = source.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        localOnly = source.readInt() == 1
    }

    /**
     * createdAt and updatedAt are not set from the API object and stay 0.
     */
    constructor(transaction: Transaction) : this() {
        time = NullSafeUnboxer.instance.longValueOrZero(transaction.time)
        referenceNumber = transaction.referenceNumber
        store = transaction.store
        cardNumber = transaction.cardNumber
        type = transaction.type

        amount = transaction.amount
        balance = transaction.balance
        approach = transaction.approach
        beneficiary = transaction.beneficiary
        senderName = transaction.senderName
        message = transaction.message

        mediaType = transaction.mediaType
        mediaUrl = transaction.mediaUrl

        status = transaction.status
        paymentType = transaction.paymentType
        paymentId = transaction.paymentId
        paymentInfo = transaction.paymentInfo
        discountAmount = transaction.discountAmount
        localOnly = false
    }

    /**
     * Overwrites the content fields in place. It does not copy id, referenceNumber, createdAt,
     * updatedAt or the account relation, so this object keeps its own identity and timestamps.
     */
    fun copyFrom(transaction: TransactionModel) {
        this.time = transaction.time
        this.store = transaction.store
        this.cardNumber = transaction.cardNumber
        this.type = transaction.type

        this.amount = transaction.amount
        this.balance = transaction.balance
        this.approach = transaction.approach
        this.beneficiary = transaction.beneficiary
        this.senderName = transaction.senderName
        this.message = transaction.message

        this.mediaType = transaction.mediaType
        this.mediaUrl = transaction.mediaUrl

        this.status = transaction.status
        this.paymentType = transaction.paymentType
        this.paymentId = transaction.paymentId
        this.paymentInfo = transaction.paymentInfo
        this.discountAmount = transaction.discountAmount
        this.localOnly = transaction.localOnly
    }

    /**
     * Looks the card up by cardNumber, using "" when cardNumber is null. It returns the product's
     * currency field, or "" when no card or product is found.
     */
    fun getProductName(): String {
        return CardDao().findByCardNumber(cardNumber ?: "")?.product?.currency ?: ""
    }

    override fun describeContents(): Int = 0

    fun isProductEnabled(): Boolean {
        // Gives false when no card is found for cardNumber or the card has no product.
        return CardDao().findByCardNumber(cardNumber ?: "")?.product?.hasFixedValue ?: false
    }

    // Reference number without the "declared_redemption_" marker.
    fun getRedemptionReference(): String {
        // Removes every occurrence of the marker. For example, "declared_redemption_AB12" gives
        // "AB12", and a null referenceNumber gives "".
        return (referenceNumber ?: "").replace("declared_redemption_", "")
    }

    /**
     * The text lists the content and timestamp fields but not id or localOnly.
     */
    override fun toString(): String {
        return """{
    referenceNumber: $referenceNumber
    time: $time
    store: $store
    cardNumber: $cardNumber
    type: $type
    amount: $amount
    balance: $balance
    approach: $approach
    beneficiary: $beneficiary
    senderName: $senderName
    message: $message
    mediaType: $mediaType
    mediaUrl: $mediaUrl
    status: $status
    paymentType: $paymentType
    paymentId: $paymentId
    paymentInfo: $paymentInfo
    discountAmount: $discountAmount
    createdAt: $createdAt
    updatedAt: $updatedAt
}"""
    }

    /**
     * with(dest) lets each write call target the parcel directly. The field order here is the
     * contract that the Parcel constructor depends on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(time)
        writeLong(createdAt)
        writeLong(updatedAt)
        writeString(referenceNumber)
        writeString(cardNumber)
        writeString(store)
        writeString(type)
        writeString(approach)
        writeString(beneficiary)
        writeString(senderName)
        writeString(message)
        writeString(mediaType)
        writeString(mediaUrl)
        writeString(status)
        writeString(paymentType)
        writeString(paymentId)
        writeString(paymentInfo)
        writeValue(amount)
        writeValue(balance)
        writeValue(discountAmount)
        // Parcel is written as an int here, with 1 for true and 0 for false.
        writeInt((if (localOnly) 1 else 0))
    }

}
