package app.permission.chooser

import android.content.Context
import android.content.Intent
import common.value.source.ValueProvider

/**
 * A chooser over several intents: the first is the chooser's target, the others are offered beside
 * it.
 */
class ChooserIntentValue(
    private val context: Context,
    private val title: String,
    private val intents: Array<Intent>
) : ValueProvider<Intent> {

    override fun value(): Intent {
        // intents must hold at least one entry; an empty array throws on intents[0].
        return Intent.createChooser(intents[0], title).apply {
            if (intents.size > 1) {
                // Only the intents after the first, so the target is not listed twice.
                putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.copyOfRange(1, intents.size))
            }
        }
    }
}
