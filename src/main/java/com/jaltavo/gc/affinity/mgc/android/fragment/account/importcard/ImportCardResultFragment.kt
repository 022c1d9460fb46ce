/*
 * Shows a bottom-anchored sheet that summarises one imported gift card: its message, formatted
 * amount, retailer name and a media icon. The card travels as JSON. newInstance serialises it into
 * the fragment arguments, and onViewCreated parses it back before any view is filled, so every
 * click handler reads the same imported value. The media icon opens an image screen or a media
 * player screen depending on the media type. The detail button closes the sheet and asks the
 * hosting MainPageActivity to show the card, possibly with its parent card number instead.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account.importcard

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.dialog.FullScreenDialogFragment
import com.google.gson.Gson
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity
import com.jaltavo.gc.affinity.mgc.android.api.model.ReceivedPendingGiftCard
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.util.ImageActivity
import com.jaltavo.gc.affinity.mgc.android.util.MediaPlayerActivity
import java.math.BigDecimal

class ImportCardResultFragment : FullScreenDialogFragment() {
    override fun onContentDestroyed() {}

    /**
     * Set once in onViewCreated; because it is lateinit, reading it before then throws.
     */
    private lateinit var imported: ReceivedPendingGiftCard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Anchors the sheet to the bottom edge of the screen instead of the default placement.
        dialog.window.setGravity(Gravity.BOTTOM)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_import_card_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the key is absent, "{}" parses to an empty card; if the arguments themselves are
        // missing, Gson receives null and returns null, so the elvis fallback still yields an
        // empty card.
        imported = Gson().fromJson(arguments?.getString("ARG_IMPORTED_CARD", "{}"), ReceivedPendingGiftCard::class.java)
            ?: ReceivedPendingGiftCard()

        view.findViewById<TextView>(R.id.componentBottomSheet_title).text = getString(R.string.Import_Card)

        view.findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd).apply {
            setImageResource(R.drawable.ic_close_3)
            setOnClickListener {
                dismiss()
            }
        }

        view.findViewById<TextView>(R.id.textView39).text = imported.message ?: ""
        // A missing amount is shown as zero, and the currency code is derived from the card
        // number, using an empty string when that is null.
        view.findViewById<TextView>(R.id.textView36).text = CurrencyFormatter.formatCurrency(
            view.context,
            imported.amount ?: BigDecimal.ZERO,
            CurrencyFormatter.resolveCurrencyCode(imported.cardNumber ?: ""),
            LocaleCurrencyDao()
        )
        view.findViewById<TextView>(R.id.textView37).text = imported.retailerName ?: ""

        view.findViewById<ImageView>(R.id.importCardResult_mediaIcon).apply {
            setImageDrawable(MediaTypeDrawable(view.context, imported.mediaType ?: "").value())
            setOnClickListener {
                // Only "image", "audio" and "video" start an activity; any other value, including
                // null, makes the tap do nothing.
                when (imported.mediaType) {
                    "image" -> {
                        startActivity(Intent(it.context, ImageActivity::class.java).apply {
                            putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.MEDIA_URL", imported.mediaUrl)
                        })
                    }
                    "audio", "video" -> {
                        startActivity(Intent(this@ImportCardResultFragment.context, MediaPlayerActivity::class.java).apply {
                            putExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.MEDIA_URL", imported.mediaUrl)
                        })
                    }
                }
            }
        }

        view.findViewById<View>(R.id.importCardResult_detailButton).setOnClickListener {
            (activity as? MainPageActivity)?.let {
                dismiss()

                // Picks the number to open: if the card is stored locally and its product has
                // isFixedValue equal to 1, the parent card number is used (empty if it has none);
                // otherwise, including when no local card matches, the imported card number is
                // kept.
                val nCardNumber = CardDao().findByCardNumber(imported.cardNumber ?: "")?.let {
                    when (it.product?.isFixedValue) {
                        1 -> it.parentCard ?: ""
                        else -> imported.cardNumber ?: ""
                    }
                } ?: imported.cardNumber ?: ""

                it.showCardDetail(nCardNumber)
            }
        }
    }

    companion object Factory {
        fun newInstance(
            imported: ReceivedPendingGiftCard
        ): DialogFragment {
            return ImportCardResultFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_IMPORTED_CARD", Gson().toJson(imported))
                }
            }
        }
    }
}
