/*
 * Writes a new balance and bonus, and a token if one is given, into the stored card with this
 * number. It saves the card to the ObjectBox store and then broadcasts an action asking listeners
 * to reload cards and products.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils
import java.math.BigDecimal

class CardBalanceUpdater(private val cardNumber: String, private val balance: BigDecimal, private val bonus: BigDecimal, private val token: String) {

    /**
     * 更新指定的卡片的餘額及資訊，並通知重新載入卡片與產品
     */
    fun updateCard() {
        val cardModel = CardDao().findByCardNumber(cardNumber)
        // If no card has this number, nothing is saved, but the reload broadcast at the end is
        // still sent.
        if (null != cardModel) {
            cardModel.balance = balance
            cardModel.bonus = bonus
            // An empty token keeps the card's current token.
            if (token.isNotEmpty()) {
                cardModel.token = token
            }
            // 增加卡片餘額資料庫儲值
            val woodoosApplication = WoodoosApplication.getInstance()
            val cardModelBox = woodoosApplication.boxStore.boxFor<CardModel>(CardModel::class.java)

            cardModelBox.put(cardModel)
        }

        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT")
    }
}
