/*
 * Builds the multi-line detail text for one transaction, including any discount, by choosing a
 * line template from the payment type code. Each private helper renders one labelled line through
 * LabelValue from the shared transactionModel. A helper returns an empty string when its field is
 * missing, so the template keeps only the lines that apply. The discount amount is formatted with
 * the constructor's currency code, locale and currencyDao.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.date.PaymentTypeLabel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.text.trimIndentAndBlankLines
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import common.value.source.ValueProvider
import java.math.BigDecimal
import java.util.Locale

/**
 * 完整的交易详情显示
 */
class FullTransactionDetail(
    private val context: Context,
    private val transactionModel: TransactionModel,
    private val currencyCode: String,
    private val locale: Locale,
    private val currencyDao: LocaleCurrencyDao,
) :
    ValueProvider<String> {
    override fun value(): String {
        // Codes match exactly and case-sensitively; a null or unknown payment type gives an empty
        // string. For example, "GP" with a blank paymentId and a discount gives the payment type
        // line, an empty line and then the discount line, before trimIndentAndBlankLines is
        // applied.
        return when (transactionModel.paymentType) {
            "CC" -> """
                ${paymentTypeLine()}
                ${cardNumberLine()}
                ${paymentIdLine()}
                ${discountLine()}
            """.trimIndentAndBlankLines()
            "ATM" -> """
                ${paymentTypeLine()}
                ${atmLine()}
                ${paymentIdLine()}
                ${discountLine()}
            """.trimIndentAndBlankLines()
            "GP", "SNAP" -> """
                ${paymentTypeLine()}
                ${paymentIdLine()}
                ${discountLine()}
            """.trimIndentAndBlankLines()
            "PC", "PS" -> """
                    ${paymentTypeLine()}
                    ${discountLine()}
                    """.trimIndentAndBlankLines()

            else -> ""
        }
    }

    /**
     * A null discountAmount yields an empty string, so the discount line drops out; a zero amount
     * is still formatted and shown.
     */
    private fun discountLine() = if (transactionModel.discountAmount == null) {
        ""
    } else {
        var amount = CurrencyFormatter.formatCurrencyForLocale(
            context,
            transactionModel.discountAmount ?: BigDecimal.ZERO,
            currencyCode,
            locale,
            currencyDao
        )

        LabelValue(
            context.getString(
                R.string.Discount
            ),
            amount
        ).value()
    }

    /**
     * Always rendered; a null paymentType reaches PaymentTypeLabel as an empty string.
     */
    private fun paymentTypeLine() = LabelValue(
        context.getString(R.string.Payment_type),
        PaymentTypeLabel(
            context.resources,
            transactionModel.paymentType ?: ""
        ).value()
    ).value()

    /**
     * Reads the same paymentInfo as atmLine; only the template chosen for "CC" or "ATM" decides
     * which label it gets.
     */
    private fun cardNumberLine(): String {
        return if (transactionModel.paymentInfo.isNullOrBlank()) {
            ""
        } else {
            LabelValue(
                context.getString(R.string.Credit_Card_No_),
                transactionModel.paymentInfo
            ).value()
        }
    }

    private fun atmLine(): String {
        return if (transactionModel.paymentInfo.isNullOrBlank()) {
            ""
        } else {
            LabelValue(
                context.getString(R.string.ATM_No_),
                transactionModel.paymentInfo
            ).value()
        }
    }

    /**
     * Used by the CC, ATM, GP and SNAP templates and left empty when paymentId is null or blank.
     */
    private fun paymentIdLine(): String {
        return if (transactionModel.paymentId.isNullOrBlank()) {
            ""
        } else {
            LabelValue(
                context.getString(R.string.Payment_ID),
                transactionModel.paymentId
            ).value()
        }
    }

}
