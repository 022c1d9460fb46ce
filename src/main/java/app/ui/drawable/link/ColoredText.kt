package app.ui.drawable.link

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import common.value.source.ValueProvider

/**
 * The given text as a whole drawn in one colour, keeping the spans it already has (a clickable
 * span's own link colour gives way to this one).
 */
class ColoredText(
    private val text: ValueProvider<out CharSequence>,
    @ColorInt private val color: Int
) : ValueProvider<SpannableString> {

    override fun value(): SpannableString {
        // Copies the text's spans, so wrapping a ClickableText keeps the tap while changing the
        // colour.
        return SpannableString(text.value()).apply {
            setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
