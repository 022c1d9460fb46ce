/*
 * Holds a gift card product as an ObjectBox entity built from either of two API shapes, turning
 * integer 0/1 flags into booleans and absent amounts or arrays into zero or empty lists. Between
 * Android components the object travels as a Parcelable, so the Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. A freshly built model can be merged into
 * a stored one with updateFrom and then persisted with save. The other members answer product
 * questions: accepted payment means, child cards, amount rounding, barcode format and hash tag
 * search.
 */
package com.jaltavo.gc.affinity.mgc.android.db.objectbox.model

import android.os.Parcel
import android.os.Parcelable
import com.google.zxing.BarcodeFormat
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.api.model.Statusable
import com.jaltavo.gc.affinity.mgc.android.api.product.GetGiftCardProductResponse
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.unboxing.NullSafeUnboxer
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ChildInfo
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.childinfo.ProductChildInfoProvider
import io.objectbox.annotation.Entity
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Arrays
import java.util.Locale

@Entity
class ProductModel : Statusable, Parcelable {

    var id: Long = 0
    override var status: String? = null
    /**
     * Starts as an empty string, not null, unlike the other text fields; both API constructors
     * overwrite it with whatever the source holds.
     */
    var pspId: String? = ""
    /**
     * Nullable here, but writeToParcel sends null as 0, so an unparcelled copy never holds null.
     */
    var isNeededPwd: Int? = 0
    var faceValue: BigDecimal = BigDecimal.ZERO
    var childItemCodes: List<String> = emptyList()
    var isFixedValue: Int = 0
    var redeemType: Int = 0
    var isRedeemable: Boolean = false
    var isReloadable: Boolean = false
    var isRefundable: Boolean = false
    var isRoundingBonus: Boolean = false
    var createdAt: Long = 0
    var updatedAt: Long = 0
    var itemCode: String? = null
    var name: String? = null
    var transferMode: String? = null
    var category: String? = null
    var currency: String? = null
    var imageUrl: String? = null
    var termsAndConditions: String? = null
    var productInstructions: String? = null
    var reloadMinAmt: BigDecimal? = null
    var reloadMaxAmt: BigDecimal? = null
    var reloadAmtInterval: BigDecimal? = null
    var reloadAmtList: List<String>? = null
    var paymentMean: List<String>? = null
    /**
     * Defaults to true only for objects built with the no-argument constructor; both API
     * constructors set it from whether isCustomBonusBlock equals 1.
     */
    var showBonus: Boolean = true
    var bonusRate: BigDecimal = BigDecimal.ZERO
    var redemptionInstructions: String? = null
    var hashTag: String? = null
    var barcodeType: Int? = 0

    constructor()

    /**
     * Each flag counts as true only when its unboxed value is exactly 1, so 0, 2 or any other
     * value gives false. Status is copied here, and isNeededPwd is copied as is, so it may stay
     * null.
     */
    constructor(product: Product) {
        isFixedValue = NullSafeUnboxer.instance.intValueOrZero(product.isFixedValue)
        redeemType = NullSafeUnboxer.instance.intValueOrZero(product.redeemType)
        isRedeemable = NullSafeUnboxer.instance.intValueOrZero(product.isRedeemable) == 1
        isReloadable = NullSafeUnboxer.instance.intValueOrZero(product.isReloadable) == 1
        isRefundable = NullSafeUnboxer.instance.intValueOrZero(product.isRefundable) == 1
        isRoundingBonus = NullSafeUnboxer.instance.intValueOrZero(product.isRoundingBonus) == 1
        itemCode = product.itemCode
        name = product.name
        transferMode = product.transferMode
        category = product.category
        currency = product.currency
        imageUrl = product.imageUrl
        termsAndConditions = product.termsAndConditions
        productInstructions = product.productInstructions
        status = product.status
        reloadMinAmt = product.reloadMinAmt
        reloadMaxAmt = product.reloadMaxAmt
        reloadAmtInterval = product.reloadAmtInterval
        // Missing reloadAmtList or paymentMean arrays fall back to empty lists, like childItemCodes;
        // faceValue falls back to zero.
        reloadAmtList = Arrays.asList(*(product.reloadAmtList ?: emptyArray()))
        paymentMean = Arrays.asList(*(product.paymentMean ?: emptyArray()))
        barcodeType = product.barcodeType
        faceValue = product.faceValue ?: BigDecimal.ZERO
        childItemCodes = (product.childItemCodes ?: emptyArray()).asList()
        redemptionInstructions = product.redemptionInstructions
        hashTag = product.hashTag
        pspId = product.pspId
        isNeededPwd = product.isNeededPwd
        bonusRate = product.bonusRate ?: BigDecimal.ZERO
        showBonus = product.isCustomBonusBlock == 1
    }

    /**
     * Unlike the Product path, status is never set here and stays null, and a missing isNeededPwd
     * becomes 1 rather than staying null.
     */
    constructor(response: GetGiftCardProductResponse) {
        isFixedValue = NullSafeUnboxer.instance.intValueOrZero(response.isFixedValue)
        redeemType = NullSafeUnboxer.instance.intValueOrZero(response.redeemType)
        isRedeemable = NullSafeUnboxer.instance.intValueOrZero(response.isRedeemable) == 1
        isReloadable = NullSafeUnboxer.instance.intValueOrZero(response.isReloadable) == 1
        isRefundable = NullSafeUnboxer.instance.intValueOrZero(response.isRefundable) == 1
        isRoundingBonus = NullSafeUnboxer.instance.intValueOrZero(response.isRoundingBonus) == 1
        itemCode = response.itemCode
        name = response.name
        transferMode = response.transferMode
        category = response.category
        currency = response.currency
        imageUrl = response.imageUrl
        termsAndConditions = response.termsAndConditions
        productInstructions = response.productInstructions
        reloadMinAmt = response.reloadMinAmt
        reloadMaxAmt = response.reloadMaxAmt
        reloadAmtInterval = response.reloadAmtInterval
        reloadAmtList = Arrays.asList(*(response.reloadAmtList ?: emptyArray()))
        paymentMean = response.paymentMean().asList()
        barcodeType = response.barcodeType()
        faceValue = response.faceValue ?: BigDecimal.ZERO
        childItemCodes = (response.childItemCodes ?: emptyArray()).asList()
        redemptionInstructions = response.redemptionInstructions
        hashTag = response.hashTag
        pspId = response.pspId
        isNeededPwd = response.isNeededPwd ?: 1
        bonusRate = response.bonusRate ?: BigDecimal.ZERO
        showBonus = response.isCustomBonusBlock == 1
    }

    /**
     * Reads fields in the same order writeToParcel writes them; any change to one side must be
     * mirrored on the other, or every later field is read from the wrong position. Status and id
     * are not part of the parcel, so they keep their defaults.
     */
    constructor(source: Parcel) : this() {
        isFixedValue = source.readInt()
        redeemType = source.readInt()
        isRedeemable = source.readInt() == 1
        isReloadable = source.readInt() == 1
        isRefundable = source.readInt() == 1
        isRoundingBonus = source.readInt() == 1
        createdAt = source.readLong()
        updatedAt = source.readLong()
        itemCode = source.readString()
        name = source.readString()
        transferMode = source.readString()
        category = source.readString()
        currency = source.readString()
        imageUrl = source.readString()
        termsAndConditions = source.readString()
        productInstructions = source.readString()
        // writeValue keeps null, and the nullable cast keeps it too, so a product with no reload
        // limits unparcels with null amounts.
        reloadMinAmt = source.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        reloadMaxAmt = source.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        reloadAmtInterval = source.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        reloadAmtList = mutableListOf<String>().also { source.readStringList(it) }
        paymentMean = mutableListOf<String>().also { source.readStringList(it) }
        // Written as barcodeTypeValue, so a null barcodeType on the sending side arrives here as
        // 0.
        barcodeType = source.readInt()
        // Cast without a null check; this works because faceValue and bonusRate are non-null
        // fields, so writeToParcel always writes a real BigDecimal for them.
        faceValue = source.readValue(BigDecimal::class.java.classLoader) as BigDecimal
        childItemCodes = mutableListOf<String>().also { source.readStringList(it) }
        redemptionInstructions = source.readString()
        hashTag = source.readString()
        pspId = source.readString()
        isNeededPwd = source.readInt()
        bonusRate = source.readValue(BigDecimal::class.java.classLoader) as BigDecimal
        showBonus = source.readInt() == 1
    }

    /**
     * Compares the raw integer with the constant from Product, so any other value, including 0,
     * means not fixed.
     */
    val hasFixedValue get() = isFixedValue == Product.IS_FIXED_VALUE_YES

    fun hasChildItems() = childItemCodes.isNotEmpty()

    /**
     * Returns true when no payment means are listed or [type] is one of them.
     */
    fun supportsPaymentMean(type: String) =
            paymentMean.let { list ->
                list == null || list.isEmpty() || list.contains(type)
            }

    /**
     * Builds a new CardDao on each call and looks cards up by the ids of childInfos, so a product
     * without child item codes queries with an empty list.
     */
    fun getChildCards() = CardDao().findByItemCodes(childInfos.map { it.id() })

    /**
     * Writes this object into its box in the application's shared BoxStore.
     */
    fun save() {
        WoodoosApplication.getInstance().boxStore.boxFor(ProductModel::class.java).put(this)
    }

    /**
     * Copies every field except id, itemCode, createdAt and updatedAt, so the receiver keeps its
     * identity and timestamps. The lists are assigned, not copied, so both objects then share the
     * same list instances.
     */
    fun updateFrom(product: ProductModel) {
        isFixedValue = product.isFixedValue
        redeemType = product.redeemType
        isRedeemable = product.isRedeemable
        isReloadable = product.isReloadable
        isRefundable = product.isRefundable
        name = product.name
        transferMode = product.transferMode
        category = product.category
        currency = product.currency
        imageUrl = product.imageUrl
        termsAndConditions = product.termsAndConditions
        productInstructions = product.productInstructions
        status = product.status
        reloadMinAmt = product.reloadMinAmt
        reloadMaxAmt = product.reloadMaxAmt
        reloadAmtInterval = product.reloadAmtInterval
        reloadAmtList = product.reloadAmtList
        paymentMean = product.paymentMean
        isRoundingBonus = product.isRoundingBonus
        barcodeType = product.barcodeType
        faceValue = product.faceValue
        childItemCodes = product.childItemCodes
        redemptionInstructions = product.redemptionInstructions
        hashTag = product.hashTag
        pspId = product.pspId
        isNeededPwd = product.isNeededPwd
        bonusRate = product.bonusRate
        showBonus = product.showBonus
    }

    /**
     * Computed on each access from barcodeTypeValue, so a null barcodeType is converted as 0.
     */
    val barcodeFormat: BarcodeFormat get() =
        BarcodeFormatConverter(barcodeTypeValue).value()

    val barcodeTypeValue: Int get() = barcodeType ?: 0

    /**
     * Returns an empty array without calling ProductChildInfoProvider when there are no child item
     * codes; otherwise it keeps only the first element of each pair the provider returns.
     */
    val childInfos: Array<ChildInfo> get() {
        return if (hasChildItems().not()) {
            emptyArray()
        } else ProductChildInfoProvider(this).value().let { pairs ->
            Array(pairs.size) { pairs[it].first }
        }
    }

    /**
     * With rounding on, 12.50 becomes 13 and 12.49 becomes 12 because of HALF_UP at scale 0; with
     * rounding off, the input is returned unchanged, scale included.
     */
    fun roundAmount(input: BigDecimal) =
        if (isRoundingBonus) input.setScale(0, RoundingMode.HALF_UP) else input

    override fun describeContents() = 0

    /**
     * Lowercases both the split tags and the keyword with the default locale and checks for a
     * substring, so the keyword "cof" matches a tag "Coffee". A null hashTag is split as an empty
     * string.
     */
    fun matchesHashTag(keyword: String): Boolean {
        // The lambda parameter shadows the hashTag property, so inside the loop hashTag means one
        // split tag.
        StringListSplitter(hashTag ?: "").value().map { it.lowercase(Locale.getDefault()) }.forEach { hashTag ->
            if (hashTag.contains(keyword.lowercase(Locale.getDefault()))) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {

        // Joins the items with ", " and adds no separator after the last one, so ["10", "20",
        // "30"] becomes "10, 20, 30"; a null or empty list leaves the brackets empty.
        val reloadAmtListString = StringBuilder().apply {
            reloadAmtList?.let {
                if (it.isNotEmpty()) {
                    val size = it.size
                    var count = 0
                    it.forEach {
                        count++
                        append(it)
                        if (count != size) {
                            append(",")
                            append(" ")
                        }
                    }
                }
            }
        }

        val paymentMeanString = StringBuilder().apply {
            paymentMean?.let {
                if (it.isNotEmpty()) {
                    val size = it.size
                    var count = 0
                    it.forEach {
                        // Same joining rule as above: the pre-increment makes count equal size
                        // only on the last item, which is appended without a separator.
                        if (++count == size) append(it) else append(it).append(",").append(" ")
                    }
                }
            }
        }

        return "{\n" +
                "    itemCode: $itemCode\n" +
                "    name: $name\n" +
                "    isFixedValue: $isFixedValue\n" +
                "    transferMode: $transferMode\n" +
                "    category: $category\n" +
                "    currency: $currency\n" +
                "    imageUrl: $imageUrl\n" +
                "    termsAndConditions: $termsAndConditions\n" +
                "    productInstructions: $productInstructions\n" +
                "    isRedeemable: $isRedeemable\n" +
                "    isReloadable: $isReloadable\n" +
                "    isRefundable: $isRefundable\n" +
                "    isRoundingBonus: $isRoundingBonus\n" +
                "    redeemType: $redeemType\n" +
                "    status: $status\n" +
                "    reloadMinAmt: $reloadMinAmt\n" +
                "    reloadMaxAmt: $reloadMaxAmt\n" +
                "    reloadAmtInterval: $reloadAmtInterval\n" +
                "    reloadAmtList: [\n$reloadAmtListString\n" +
                "    ]\n" +
                "    paymentMean: [\n$paymentMeanString\n" +
                "    ]\n" +
                "    createdAt: $createdAt\n" +
                "    updatedAt: $updatedAt\n" +
                "}"
    }

    /**
     * The write order defines the parcel layout read by the Parcel constructor. BigDecimal values
     * go through writeValue so that nullable reload amounts keep their null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(isFixedValue)
        writeInt(redeemType)
        writeInt(if (isRedeemable) 1 else 0)
        writeInt(if (isReloadable) 1 else 0)
        writeInt(if (isRefundable) 1 else 0)
        writeInt(if (isRoundingBonus) 1 else 0)
        writeLong(createdAt)
        writeLong(updatedAt)
        writeString(itemCode)
        writeString(name)
        writeString(transferMode)
        writeString(category)
        writeString(currency)
        writeString(imageUrl)
        writeString(termsAndConditions)
        writeString(productInstructions)
        writeValue(reloadMinAmt)
        writeValue(reloadMaxAmt)
        writeValue(reloadAmtInterval)
        dest.writeStringList(reloadAmtList)
        dest.writeStringList(paymentMean)
        // Writes barcodeTypeValue rather than the nullable field, because writeInt cannot carry
        // null.
        writeInt(barcodeTypeValue)
        writeValue(faceValue)
        writeStringList(childItemCodes)
        writeString(redemptionInstructions)
        writeString(hashTag)
        writeString(pspId)
        // Null becomes 0 here, so the receiving side cannot tell a missing value from an explicit
        // 0.
        writeInt(isNeededPwd ?: 0)
        writeValue(bonusRate)
        writeInt(if (showBonus) 1 else 0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for the creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductModel> {
            override fun createFromParcel(source: Parcel): ProductModel = ProductModel(source)
            override fun newArray(size: Int): Array<ProductModel?> = arrayOfNulls(size)
        }
    }
}
