package app.ui.drawable.link

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import common.value.source.ValueProvider

/**
 * The given text as a whole made clickable: a tap runs the action. The text view showing it needs
 * LinkMovementMethod for taps to reach the span.
 */
class ClickableText(
    private val text: ValueProvider<out CharSequence>,
    private val action: Runnable
) : ValueProvider<SpannableString> {

    override fun value(): SpannableString {
        // Spans the text already has are copied, so this one is added on top of them.
        return SpannableString(text.value()).apply {
            // A new span on each call, covering the text from 0 to its full length.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    action.run()
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
