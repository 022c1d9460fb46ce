/*
 * Card tile that inflates its own layout. It shows either a card image or, in its place, a grey
 * card name over an empty-card background, plus a link icon or a discount or bonus badge. Both
 * constructors inflate the layout at once, and every findViewById in the bind methods relies on
 * that. bind fills the tile from an Image. bindCard wraps a CardModel in a CardModelItem and
 * passes it to bindItem, which drives loadImage and the badge.
 */
package com.jaltavo.gc.affinity.mgc.android.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.api.model.Image
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.resource.ResourceUtils
import com.jaltavo.gc.affinity.mgc.android.view.adapter.card.CardItem
import com.jaltavo.gc.affinity.mgc.android.view.adapter.card.CardModelItem
import com.jaltavo.gc.affinity.mgc.android.view.screen.FileNameParser

class CardViewImage : FrameLayout {
    constructor(context: Context?) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    /**
     * An empty id shows the name straight away. Otherwise the image is loaded into
     * cardViewImage_cardImage and the name text is hidden. Whenever ResourceUtils invokes the
     * trailing callback, it posts showCardName back onto this view's queue.
     */
    private fun loadImage(imageId: String, cardName: String?) {
        if (imageId.isEmpty()) {
            showCardName(cardName)
        } else {
            ResourceUtils.loadImageResource(
                context,
                "resource_image",
                imageId,
                FileNameParser.extractFileName(imageId),
                findViewById<ImageView>(R.id.cardViewImage_cardImage)
            ) {
                post { showCardName(cardName) }
            }

            findViewById<TextView>(R.id.cardViewImage_cardName).visibility = View.GONE
        }
    }

    /**
     * A null or blank name does nothing, so the image view keeps what it had; otherwise the
     * empty-card background replaces the image and the name is shown.
     */
    private fun showCardName(name: String?) {
        if (!name.isNullOrBlank()) {
            findViewById<ImageView>(R.id.cardViewImage_cardImage).setImageResource(R.drawable.bg_card_empty)

            val textView = findViewById<TextView>(R.id.cardViewImage_cardName)
            textView.text = name
            textView.setTextColor(Color.parseColor("#636363"))
            textView.visibility = View.VISIBLE
        }
    }

    fun inflateLayout(context: Context?) {
        if (context == null) {
            return
        }
        LayoutInflater.from(context)
            .inflate(R.layout.component_card_view_image, this, true)

        if (isInEditMode) {
            // For preview mode
            findViewById<ImageView>(R.id.cardViewImage_cardImage).setImageResource(R.drawable.demo_card)
            val textView = findViewById<TextView>(R.id.cardViewImage_cardName)
            textView.text = "Empty Text"
        }
    }

    /**
     * Passes a null name, so a missing image never falls back to text here; the bonus badge is
     * always hidden, and the link icon shows only for a non-blank link.
     */
    fun bind(image: Image) {
        image.id?.let {
            loadImage(
                imageId = it,
                cardName = null
            )
        }

        findViewById<View>(R.id.cardViewImage_bonus).visibility = View.GONE
        if (image.link.isNullOrBlank()) {

            findViewById<ImageView>(R.id.cardViewImage_link).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.cardViewImage_link).visibility = View.VISIBLE
        }
    }

    fun bindCard(card: CardModel) {
        bindItem(CardModelItem(context, card))
    }

    fun bindItem(card: CardItem) {
        // The image URL is used as the image id.
        loadImage(card.imageUrl(), card.name())

        val prefix: String
        // Fixed-value cards show a discount with "- ", others a bonus with "+ "; for example
        // amount 10.50 shows as "- 10.5%".
        if (card.isFixedValue) {
            findViewById<TextView>(R.id.discountBadge_title).text =
                context.getString(R.string.Discount)
            prefix = "- "
        } else {
            findViewById<TextView>(R.id.discountBadge_title).text =
                context.getString(R.string.Bonus)
            prefix = "+ "
        }

        // stripTrailingZeros plus toPlainString keeps whole numbers plain: 10.00 shows as "10",
        // not "1E+1".
        findViewById<TextView>(R.id.discountBadge_rate).text =
            "$prefix${card.bonusRate.stripTrailingZeros().toPlainString()}%"

        findViewById<View>(R.id.cardViewImage_bonus).visibility =
            if (card.isBonusShown) View.VISIBLE else View.GONE
    }
}
