/*
 * Stores and queries card rows in an ObjectBox box, finding cards by the encrypted form of their
 * number and attaching each result's product from ProductDao. The read methods split cards by
 * product: fixed-value products for cards under a parent card, non-fixed-value products for the
 * general list and for search. The child-card queries then filter that parent-card list against
 * each card's transactions, taken from a TransactionRepository the caller passes in. A card whose
 * item code matches no product is left out of these product-based lists.
 */
package com.jaltavo.gc.affinity.mgc.android.db.repository

import android.util.Log
import app.text.CollatorOrder
import com.jaltavo.gc.affinity.mgc.android.api.model.Product
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel_
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner
import io.objectbox.Box
import java.math.BigDecimal
import java.util.Locale
import org.apache.commons.lang3.StringUtils

class CardDao : DataSource<CardModel>() {
    /**
     * The box is taken from the application's BoxStore when the DAO is built, so the application
     * instance must already exist.
     */
    private val cardBox: Box<CardModel> = WoodoosApplication.getInstance().boxStore.boxFor(com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel::class.java)
    private val productDao: ProductDao = ProductDao()

    /**
     * Upserts by card number. It returns true when no stored card matched and card is inserted as
     * given. It returns false when the stored match is updated through copyFrom and put back under
     * its own id, so no second row is added. A null cardNumber throws.
     */
    fun save(card:CardModel):Boolean {
        val isCreation: Boolean
        val cardNumber = card.cardNumber!!
        val exist = findByCardNumber(cardNumber)

        if (exist == null) {
            cardBox.put(card)
            isCreation = true
        } else {
            exist.copyFrom(card)
            cardBox.put(exist)
            isCreation = false
        }

        return isCreation
    }

    /**
     * Blank numbers, and numbers with no stored card, are ignored.
     */
    fun delete(cardNumber:String){
        if(cardNumber.isBlank())
            return

        val exist = findByCardNumber(cardNumber)
        if (exist != null)
            cardBox.remove(exist)
    }

    fun clearAll(){
        cardBox.removeAll()
    }

    /**
     * Returns null for a blank number. Otherwise it returns the parent's child cards whose product
     * is fixed-value, in the query's order of balance and then expiry date, both ascending, and
     * sets the product on each kept card.
     */
    fun findByParentCard(parentCardNumber: String): List<CardModel>? {
        if(StringUtils.isBlank(parentCardNumber))
            return null

        val query = cardBox.query()
        // The query matches the encrypted form of the given number, not the plain text.
        query.equal(CardModel_.parentCard, encryptNumber(parentCardNumber)!!)
        query.order(CardModel_.balance)
        query.order(CardModel_.expiryDate)
        val list = query.build().find()

        val cardsFinal = ArrayList<CardModel>()

        // Products are loaded once and scanned for each card. The break stops at the first product
        // with the card's item code, so a card whose matching product is not fixed-value is
        // dropped rather than matched again.
        val products = productDao.findAllExceptAccount()

        for(card in list){
            for(product in products){
                if(card.itemCode == product.itemCode) {
                    if(Product.IS_FIXED_VALUE_YES == product.isFixedValue) {
                        card.product = product
                        cardsFinal.add(card)
                    }
                    break
                }
            }
        }

        return cardsFinal
    }

    fun findActiveChildCards(parentCardNumber: String, transactionDao: TransactionRepository): List<CardModel>? {
        if(StringUtils.isBlank(parentCardNumber))
            return null

        // The list!! cannot fail here, because the blank case has already returned.
        val list = findByParentCard(parentCardNumber)

        val finalList = ArrayList<CardModel>()

        for(card in list!!){
            // Each card's transactions are fetched with its plain card number, and a null result
            // throws.
            val childCards = transactionDao.findByCardNumber(card.cardNumber!!)!!

            // isParent becomes true for any transaction with type "S" and status "R". A null card
            // balance passes the zero check below, because a null compareTo result is not equal to
            // 0.
            var isParent = false

            for(childCard in childCards){
                if("S" == childCard.type && "R" == childCard.status) {
                    isParent = true
                    break
                }
            }

            // A card is dropped when it has a transaction of type "S" with status "R", when its
            // balance is zero, or when it is expired. The zero check uses compareTo, which ignores
            // scale, so 0.00 counts as zero here.
            if(card.balance?.compareTo(BigDecimal.ZERO) != 0 && !isParent && !card.isExpired())
                finalList.add(card)
        }

        return finalList
    }

    /**
     * Returns the parent's fixed-value child cards that are set aside: those with a type "S",
     * status "R" transaction, plus those with zero balance, or expired and not near expiry. Blank
     * input gives an empty list, not null.
     */
    fun findChildCardsSorted(parentCardNumber: String, transactionDao: TransactionRepository): List<CardModel> {
        if (StringUtils.isBlank(parentCardNumber))
            return ArrayList()

        val list = findByParentCard(parentCardNumber)

        val finalList = ArrayList<CardModel>()

        for (card in list!!) {
            val childCards = transactionDao.findByCardNumber(card.cardNumber!!)!!
            // The added flag stops a card that has both an S/R transaction and zero balance from
            // being listed twice.
            var added = false
            for (cardThis in childCards) {
                if ("S" == cardThis.type && "R" == cardThis.status) {
                    finalList.add(card)
                    added = true
                    break
                }
            }
            if ((card.isZeroBalance() || (card.isExpired() && !card.isNearExpiry())) && !added) {
                finalList.add(card)
            }
        }

        val collator = CollatorOrder()

        finalList.sortWith { card1, card2 ->
            val balance1 = card1?.balance ?: BigDecimal.ZERO
            val balance2 = card2?.balance ?: BigDecimal.ZERO
            // subtract followed by toInt truncates toward zero, so balances less than 1 apart
            // compare as equal. For example, 10.50 against 10.20 gives 0.30, which becomes 0, and
            // the tie falls to product name. 12 against 10 gives 2, so lower balances come first.
            var result = balance1.subtract(balance2).toInt()
            if (result == 0) {
                // Compared in reverse, so ties are ordered by product name descending.
                val productName2 = card2.product?.name?.trim() ?: ""
                val productName1 = card1.product?.name?.trim() ?: ""
                result = collator.compare(productName2, productName1)
            }
            result
        }

        return finalList
    }

    fun findByCardNumber(cardNumber:String): CardModel? {
        if(StringUtils.isBlank(cardNumber))
            return null

        val query = cardBox.query()
        query.equal(CardModel_.cardNumber, encryptNumber(cardNumber)!!)
        val result = query.build().findFirst()

        if (result != null) {
            result.product = productDao.findByItemCode(result.itemCode!!)
        }

        return result
    }

    /**
     * Returns every card whose product is not fixed-value, ordered by latest transaction, then
     * higher balance, then earlier expiry. The same first-match-then-break rule as
     * findByParentCard drops cards whose product is fixed-value or missing.
     */
    fun findAllProductCards(): List<CardModel> {
        val query = cardBox.query()
        query.orderDesc(CardModel_.lastTransactionTime)

        query.orderDesc(CardModel_.balance)
        query.order(CardModel_.expiryDate)

        val list = query.build().find()

        val cardsFinal = ArrayList<CardModel>()

        val productsFinal = productDao.findAllExceptAccount()

        for(card in list){
            for(product in productsFinal){
                if(card.itemCode == product.itemCode) {
                    if(Product.IS_FIXED_VALUE_NO == product.isFixedValue) {
                        card.product = product
                        cardsFinal.add(card)
                    }
                    break
                }
            }
        }

        return cardsFinal
    }

    /**
     * Card-number lookups pass through this. The !! throws if AppCleaner has no instance, and
     * callers also apply !! to the encrypted result.
     */
    private fun encryptNumber(cardNumber: String) =
        AppCleaner.getInstance()!!.encrypt(cardNumber)

    /**
     * Empty input returns an empty list before any query is built, because a query with no
     * conditions would match every card.
     */
    fun findByItemCodes(itemCodes:List<String>):List<CardModel>? {
        if(itemCodes.isEmpty())
            return emptyList()

        val query = cardBox.query()

        // Conditions are joined with or only between neighbours. For ["A", "B", "C"] the query is
        // A or B or C, with no trailing or after the last code.
        itemCodes.forEachIndexed { index , itemCode ->
            query.equal(CardModel_.itemCode, itemCode)
            if(index != itemCodes.size - 1)
                query.or()
        }

        val list = query.build().find()

        for(card in list)
            // Each match gets its product set, and a null item code throws.
            card.product = productDao.findByItemCode(card.itemCode!!)

        return list
    }

    /**
     * Filters the non-fixed-value cards from findAllProductCards by product name or hashtag. Any
     * exception is logged and an empty list is returned, so a failure looks the same as no
     * results.
     */
    fun search(query:String?):List<CardModel>?
    {
        try {
            val cards = this.findAllProductCards()

            if ((query ?: "").isBlank()) {
                return cards
            } else {
                // The query is lowercased with the default locale, the same locale used for the
                // names it is compared with.
                val querySearch = query!!.lowercase(Locale.getDefault())

                // Matches are keyed by item code, so when several matching cards share an item
                // code only the last one stays. Cards with a null item code all share one key.
                val listSet = HashMap<String, CardModel>()

                for (card in cards!!) {
                    var match = false
                    // product!! throws when a card has no product, and the catch turns that into
                    // an empty result.
                    val name = card.product!!.name

                    if (StringUtils.isNotBlank(name) && name!!.lowercase(Locale.getDefault()).contains(querySearch))
                        match = true
                    else if (card.product?.matchesHashTag(querySearch) == true)
                        match = true

                    if (match)
                        listSet[card.itemCode ?: ""] = card
                }

                // The HashMap does not keep the query order, so the list is sorted again below.
                val list = ArrayList(listSet.values)

                // newest transaction first, then higher balance, then later expiry
                return list.sortedWith { o1, o2 ->
                    var result: Int = when {
                        // The weights 100, 10 and 1 make the sum lexicographic, because the
                        // balance and expiry terms together reach at most 11. For example, a newer
                        // o1 with a lower balance gives -100 + 10 = -90, so o1 still comes first.
                        o1.lastTransactionTime - o2.lastTransactionTime < 0 -> 100
                        o1.lastTransactionTime - o2.lastTransactionTime > 0 -> -100
                        else -> 0
                    }
                    val balanceDiff = (o1.balance ?: BigDecimal.ZERO).subtract(o2.balance ?: BigDecimal.ZERO)
                    if (balanceDiff < BigDecimal.ZERO)
                        result += 10
                    else if (balanceDiff > BigDecimal.ZERO)
                        result -= 10
                    when {
                        o1.expiryDate - o2.expiryDate < 0 -> result++
                        o1.expiryDate - o2.expiryDate > 0 -> result--
                    }
                    result
                }
            }
        }
        catch (ex:Exception) {
            Log.e(TAG, "Exception:", ex)
            return ArrayList()
        }

    }

    companion object {
        private const val TAG = "CardDao"
    }
}
