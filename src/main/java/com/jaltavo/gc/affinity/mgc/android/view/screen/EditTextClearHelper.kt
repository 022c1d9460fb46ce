/*
 * Extensions that give an EditText a clear icon on the right, shown only while it holds text, that
 * empties the field when tapped. Each one adds a TextWatcher that swaps compound drawables after
 * every edit, and a touch listener that treats an ACTION_UP in the right compound padding as a tap
 * on the icon. searchButtonTheme keeps a search icon on the left and sets it at once.
 * setupClearButtonWithAction toggles the left drawable too but sets nothing up front, so the
 * layout's drawables stay until the first edit.
 */
package com.jaltavo.gc.affinity.mgc.android.view.screen

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.jaltavo.gc.affinity.mgc.android.id.R

fun EditText.searchButtonTheme() {
    /* Auto show/hide close button */
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val textIsEnabled = s != null && s.length > 0

            // Passing 0 removes the right drawable.
            val drawableRight = if (textIsEnabled) R.drawable.ic_close_2 else 0

            // This replaces all four drawables, so a top or bottom drawable set elsewhere is
            // cleared.
            setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_search_gray,
                0,
                drawableRight,
                0)
        }
    })

    /* Clear EditText */
    setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Returning false lets the EditText handle down and move events as usual.
            if (event.action != MotionEvent.ACTION_UP) return false

            // compoundPaddingRight is the right padding plus the right drawable and its gap, so
            // the strip narrows to plain padding when no icon is shown. With width 400 and
            // compoundPaddingRight 60, a touch at x ≥ 340 counts.
            val selection = width - compoundPaddingRight

            // Both the touch x and the edge are in view-local coordinates, so the field's
            // position on screen does not matter.
            val clearButtonTouched = event.x >= selection
            if (!clearButtonTouched) return false

            // This fires afterTextChanged with empty text, which hides the icon.
            setText("")

            // Returning true means the EditText's own handling of this ACTION_UP is skipped.
            return true
        }
    })

    /* Set initial visual state */
    setCompoundDrawablesWithIntrinsicBounds(
        R.drawable.ic_search_gray,
        0,
        0,
        0)
}

fun EditText.setupClearButtonWithAction() {
    /* Auto show/hide close button */
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val textIsEnabled = s != null && s.length > 0

            val drawableRight = if (textIsEnabled) R.drawable.ic_close_2 else 0
            // The left placeholder is shown and hidden together with the close icon.
            val drawableLeft = if (textIsEnabled) R.drawable.bg_placeholder_16 else 0

            setCompoundDrawablesWithIntrinsicBounds(
                drawableLeft,
                0,
                drawableRight,
                0)
        }
    })

    /* Clear EditText */
    setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (event.action != MotionEvent.ACTION_UP) return false

            val closeButtonSize = compoundPaddingRight
            val selection = width - closeButtonSize

            // Same hit test as in searchButtonTheme: the touch x and the edge are both in
            // view-local coordinates.
            val clearButtonTouched = event.x >= selection
            if (!clearButtonTouched) return false

            setText("")

            return true
        }
    })
}
