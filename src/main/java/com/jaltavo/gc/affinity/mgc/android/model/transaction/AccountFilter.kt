/*
 * Trims a transaction list in place to the current account, using the phone number stored in the
 * app preferences.
 */
package com.jaltavo.gc.affinity.mgc.android.model.transaction

import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import common.value.source.ValueProvider

/**
 * Removes transactions that belong to an account other than the current one.
 *
 */
class AccountFilter(private val input: MutableList<TransactionModel>) : ValueProvider<MutableList<TransactionModel>> {

    override fun value() = WoodoosApplication.getInstance()
        .let {
            val currentAccount = it.preferences.phoneNumber
            input.apply {
                // A transaction is kept when it has no account, when its account phone is empty,
                // or when the phone matches. The same mutated list is returned.
                removeAll {
                    !it.account.isNull &&
                            it.account.target.phone != currentAccount &&
                            it.account.target.phone.isNotEmpty()
                }
            }
        }
}
