/*
 * Presents one stored transaction as a history list entry, taking labels, amount, date, status,
 * media links and detail text from the TransactionModel. Type and status views are resolved at
 * construction, while the type label and the card product name are computed on first use. Missing
 * model fields mostly become empty strings or zero, so callers get non-null text. Redo clicks hand
 * the model back to the supplied callback.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.status.StatusResolver
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.history.filter.TransactionTypeResolver
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import java.math.BigDecimal

/**
 * Adapts a TransactionModel to HistoryEntry; which media URL getter is non-empty depends on
 * mediaType.
 */
class ModelItem(private val context: Context,
                private val historyModel: TransactionModel,
                private val redoClicked: (TransactionModel) -> Unit) : HistoryEntry {

    /**
     * Lazy, so it reads typeView only after the initializer below has run.
     */
    private val type by lazy { typeView.getLabel() }
    /**
     * Looks up the card by card number, then the product by the card's item code, then the product
     * name. A null at any step carries on with "", and the result is "" when nothing is found.
     */
    private val productName by lazy {
        ProductDao().findByItemCode(CardDao().findByCardNumber(historyModel.cardNumber
            ?: "")?.itemCode ?: "")?.name ?: ""
    }

    private val typeView = TransactionTypeResolver(context.resources, historyModel).value()
    /**
     * A null status is resolved as "".
     */
    private val statusView = StatusResolver(context.resources, historyModel.status ?: "").value()

    /**
     * For example, mediaType "audio" makes only getAudioUrl return mediaUrl; the other two return
     * "".
     */
    override fun getImageUrl() = if (historyModel.mediaType == "image") historyModel.mediaUrl ?: "" else ""

    override fun getAudioUrl() = if (historyModel.mediaType == "audio") historyModel.mediaUrl ?: "" else ""

    /**
     * The "festival" media type is treated as video.
     */
    override fun getVideoUrl() = if (historyModel.mediaType == "video" || historyModel.mediaType == "festival") historyModel.mediaUrl ?: "" else ""

    override fun getStatusColor() = statusView.getColor()

    override fun getFormattedAmount(): String {
        // A null amount is formatted as zero.
        return CurrencyFormatter.formatCurrency(context, historyModel.amount ?: BigDecimal.ZERO,
            historyModel.getProductName(), LocaleCurrencyDao())
    }

    override fun hasMedia() = getVideoUrl().isNotEmpty() || getImageUrl().isNotEmpty() || getAudioUrl().isNotEmpty()

    override fun onRedoClicked() {
        redoClicked(historyModel)
    }

    /**
     * True for every type except "S", so a "T" transaction counts as pending.
     */
    override fun isPending() = historyModel.type != "S"

    override fun getDateText() = FormattedDate(historyModel.time).value()

    /**
     * Both null and empty messages give "".
     */
    override fun getMessage() = if (historyModel.message.isNullOrEmpty()) "" else historyModel.message ?: ""

    override fun isReversed() = historyModel.type == "T" && historyModel.status == "R"

    override fun getStatusCaption() = statusView.getCaption()

    /**
     * The adapter uses this text as the key for expanded rows, so entries with the same reference
     * expand together.
     */
    override fun getNote() = context.getString(R.string.Ref_No_) + " " + historyModel.getRedemptionReference()

    override fun name(): String {
        // For type "C" with a null store, this gives the From string, a space and an empty store
        // name. Unknown types give "".
        return when (historyModel.type) {
            "P" -> historyModel.store ?: ""
            "T" -> context.getString(R.string.to___, historyModel.beneficiary ?: "")
            "C" -> context.getString(R.string.From) + " " + (historyModel.store ?: "")
            else -> ""
        }
    }

    override fun getDetailText(): String {

        // The product name is passed as the currency code argument, and isProductEnabled decides
        // withCode, which selects the "L" or "A" text.
        return HistoryTextFormatter(context, historyModel, historyModel.getProductName(),
            LocaleCurrencyDao(), historyModel.isProductEnabled()).value()
    }

    override fun getCardProductName() = productName

    override fun type() = type

    /**
     * False only when there is no message, no media and no detail text.
     */
    override fun isExpandable() = !(getMessage().isEmpty() && !hasMedia() && getDetailText().isEmpty())
}
