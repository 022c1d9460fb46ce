package com.jaltavo.gc.affinity.mgc.android.fragment.account.cards

import android.graphics.drawable.Drawable

/**
 * The last row of the account's card list: adds a new card. It shows no number and no icon; its
 * title is set by the adapter.
 */
class AddCardItem(private val onClick: () -> Unit) : AccountCardsView {

    /**
     * Empty values, so the bound row shows no number or name. The adapter writes the title itself.
     */
    override fun getCardNumber(): String = ""

    override fun getCardName(): String = ""

    override fun isExpired(): Boolean = false

    override fun getCardIcon(): Drawable? = null

    /**
     * Here "refresh" is the tap action; it opens the add-card step.
     */
    override fun onRefresh() {
        onClick()
    }
}
