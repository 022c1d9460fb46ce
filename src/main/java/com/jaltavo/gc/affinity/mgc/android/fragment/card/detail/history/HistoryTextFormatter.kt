/*
 * Picks the detail text for a transaction from its type and the withCode flag. Type "L" gives
 * TransactionDetail text only when withCode is false. Type "A" gives FullTransactionDetail text,
 * built with the currency code, locale and currency lookup, only when withCode is true. Every
 * other combination gives an empty string.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history

import android.content.Context
import common.value.source.ValueProvider
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.util.format.IndonesianLocaleProvider
import java.util.Locale

class HistoryTextFormatter(private val context: Context,
                           private val historyModel: TransactionModel,
                           private val currencyCode: String,
                           private val currencyDao: LocaleCurrencyDao,
                           private val locale: Locale,
                           private val withCode: Boolean)
    : ValueProvider<String> {

    /**
     * Uses the locale from IndonesianLocaleProvider when none is passed in.
     */
    constructor(context: Context,
                historyModel: TransactionModel,
                currencyCode: String,
                currencyDao: LocaleCurrencyDao,
                withCode: Boolean) :
            this(context, historyModel, currencyCode,
                    currencyDao, IndonesianLocaleProvider().value(), withCode)

    /**
     * For example, type "A" with withCode false gives "", and type "P" gives "" either way.
     */
    override fun value() =
            when (historyModel.type) {
                "L" -> if (!withCode) TransactionDetail(context, historyModel).value()
                else ""
                "A" -> if (withCode) FullTransactionDetail(context, historyModel, currencyCode, locale, currencyDao).value() else ""
                else -> ""
            }
}
