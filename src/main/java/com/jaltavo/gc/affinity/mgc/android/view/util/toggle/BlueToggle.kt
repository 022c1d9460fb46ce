package com.jaltavo.gc.affinity.mgc.android.view.util.toggle

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A two-option switch drawn as a blue outlined pill; the selected option is filled blue. Selecting
 * an option runs its action. The left option starts selected, without running its action.
 */
class BlueToggle(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val leftView = createOption()
    private val rightView = createOption()
    private var leftAction: () -> Unit = {}
    private var rightAction: () -> Unit = {}
    /**
     * False means the left option is selected. Both views are styled from this flag alone.
     */
    private var rightSelected = false

    init {
        orientation = HORIZONTAL
        background = GradientDrawable().apply {
            cornerRadius = dp(18f)
            setStroke(dp(1f).toInt(), BLUE)
            setColor(Color.WHITE)
        }
        addView(leftView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(rightView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        leftView.setOnClickListener { select(false) }
        rightView.setOnClickListener { select(true) }
        // Styles the starting state without running leftAction, which is still the empty default
        // here.
        applySelection()
    }

    fun setLeftOption(title: String, action: () -> Unit) {
        leftView.text = title
        leftAction = action
    }

    fun setRightOption(title: String, action: () -> Unit) {
        rightView.text = title
        rightAction = action
    }

    fun isRightSelected(): Boolean = rightSelected

    /**
     * An item left the shown list for good: the selected option's action runs again to reload it.
     */
    fun onItemRemoved() {
        // Runs the action although the selection stays the same, unlike select.
        if (rightSelected) rightAction() else leftAction()
    }

    /**
     * An item moved to the left option's list: the left option is selected to show it there.
     */
    fun onItemMoved() {
        // leftAction runs even when the left option was already selected.
        rightSelected = false
        applySelection()
        leftAction()
    }

    private fun select(right: Boolean) {
        // A tap on the option already selected does nothing, so its action doesn't run a second
        // time.
        if (right == rightSelected) return
        rightSelected = right
        applySelection()
        if (right) rightAction() else leftAction()
    }

    private fun applySelection() {
        style(leftView, !rightSelected)
        style(rightView, rightSelected)
    }

    private fun style(view: TextView, selected: Boolean) {
        view.setTextColor(if (selected) Color.WHITE else BLUE)
        // An unselected option has no fill of its own and shows the white pill behind it.
        view.background = if (selected) GradientDrawable().apply {
            cornerRadius = dp(18f)
            setColor(BLUE)
        } else null
    }

    private fun createOption() = TextView(context).apply {
        gravity = Gravity.CENTER
        setTypeface(typeface, Typeface.BOLD)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val vertical = dp(8f).toInt()
        setPadding(0, vertical, 0, vertical)
    }

    /**
     * Converts dp to pixels for this display, e.g. 18 dp is 36 px at density 2.
     */
    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private companion object {
        val BLUE = Color.parseColor("#1E6FD9")
    }
}
