package com.jaltavo.gc.affinity.mgc.android.view.text

/**
 * The delayed reformat of [AmountEditText]: rewrites the text from the parsed amount and puts the
 * cursor at the end.
 */
class DelayedUpdateRunnable(private val editText: AmountEditText) : Runnable {
    override fun run() {
        editText.updateTextFromAmount()
        // The cursor goes to the end only after the rewrite; an empty text puts it at 0.
        editText.setSelection(editText.text?.length ?: 0)
    }
}
