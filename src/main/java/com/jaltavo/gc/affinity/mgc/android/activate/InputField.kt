/*
 * Wraps an inflated input layout with a floating title and an error line. setTitle sets the hint
 * and title and registers the field as its own text watcher. After that, every edit clears the
 * error. The title shows only when the text is non-empty and there is no error.
 */
package com.jaltavo.gc.affinity.mgc.android.activate

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.id.R

class InputField(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), TextWatcher {

    /**
     * The error text currently shown; an empty string means no error.
     */
    private var errorMessage = ""

    init {
        inflateLayout()
    }

    // The floating title shows only while there is input and no error.
    private fun updateTitleVisibility() {
        val title = findViewById<TextView>(R.id.inputLayout_title)
        title.visibility = if (errorMessage.isEmpty() && !findViewById<EditText>(R.id.inputLayout_input).text.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun inflateLayout() {
        // Inflated without attaching and then added, so the layout becomes a single child of this
        // FrameLayout.
        val layout = LayoutInflater.from(context).inflate(R.layout.component_input_layout, this, false)
        addView(layout)
    }

    /**
     * Any edit clears a shown error; showError already updates the title, so the second update
     * repeats the same check.
     */
    override fun afterTextChanged(s: Editable?) {
        showError("")
        updateTitleVisibility()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    fun showError(message: String) {
        errorMessage = message
        findViewById<TextView>(R.id.inputLayout_error).text = errorMessage

        updateTitleVisibility()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Also adds the text watcher, so edits do not clear errors until this has been called, and
     * each further call adds it again.
     */
    fun setTitle(title: String) {
        findViewById<EditText>(R.id.inputLayout_input).hint = title
        findViewById<EditText>(R.id.inputLayout_input).addTextChangedListener(this)
        findViewById<TextView>(R.id.inputLayout_title).text = title
    }
}
