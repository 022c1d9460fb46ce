/*
 * Builds the multi-line detail text for one transaction from its payment type code. It uses the
 * same templates and line helpers as the full detail but has no discount line, so it needs no
 * currency or locale inputs. Each helper returns a labelled line via LabelValue, or an empty
 * string when its field is null or blank.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.date.PaymentTypeLabel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.text.trimIndentAndBlankLines
import common.value.source.ValueProvider
import kotlin.text.trimIndent

/**
 * 普通的交易详情内容显示
 */
class TransactionDetail(
    private val context: Context,
    private val transactionModel: TransactionModel
) : ValueProvider<String> {

    override fun value(): String {
        // The single-line "PC"/"PS" template uses plain trimIndent, which drops the blank first
        // and last lines and the shared indent. Any other code, including null, gives an empty
        // string.
        return when (transactionModel.paymentType) {
            "CC" -> """
                    ${paymentTypeLine()}
                    ${cardNumberLine()}
                    ${paymentIdLine()}
                """.trimIndentAndBlankLines()
            "ATM" -> """
                    ${paymentTypeLine()}
                    ${atmLine()}
                    ${paymentIdLine()}
                """.trimIndentAndBlankLines()
            "GP", "SNAP" -> """
                    ${paymentTypeLine()}
                    ${paymentIdLine()}
                """.trimIndentAndBlankLines()
            "PC", "PS" -> """
                    ${paymentTypeLine()}
                """.trimIndent()
            else -> ""
        }
    }

    private fun paymentTypeLine() = LabelValue(
        context.getString(R.string.Payment_type),
        PaymentTypeLabel(
            context.resources,
            transactionModel.paymentType ?: ""
        ).value()
    ).value()

    /**
     * The card and ATM lines both read paymentInfo; an empty result leaves a blank line in the
     * template.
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
