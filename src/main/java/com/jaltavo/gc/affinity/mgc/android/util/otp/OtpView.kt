/*
 * Builds a row of single-character EditText fields from a layout resource and keeps the entered
 * code in pCode instead of reading it back from the fields. Typing appends the field text to pCode
 * and moves focus to the next field. The delete key drops the last character and clears its field.
 * Once pCode fills every field, the onCompleted callback receives it. init(count, layoutId) must
 * run before any input is possible, because outside the editor preview the view starts with no
 * fields.
 */
package com.jaltavo.gc.affinity.mgc.android.util.otp

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils
import com.jaltavo.gc.affinity.mgc.android.view.screen.ScreenUtils
import org.apache.commons.lang3.StringUtils

class OtpView(context: Context, set: AttributeSet?) :
    LinearLayout(context, set),
    TextWatcher,
    View.OnKeyListener,
    OtpInitializer {

    /**
     * The code entered so far. Its length is the index of the next field to fill.
     */
    private var pCode = ""
    private var onCompleted: (code: String) -> Unit = {}

    constructor(context: Context) : this(context, null)

    init {
        init(context)
    }

    private fun init(context: Context) {
        orientation = HORIZONTAL

        // Editor preview only: shows six fields.
        if (isInEditMode) init(6, R.layout.component_otp_edittext)
    }

    override fun init(count: Int, layoutId: Int) {
        val childCount = childCount

        //keep the existing fields when no count is given
        if (childCount != 0 && count == 0) return

        //init count fields
        removeAllViews()

        // Adds a 5dp margin on every side of each field.
        val margin = ScreenUtils.dpToPx(context, 5F)

        var pos = 0

        for (i in 0 until count) {
            val field = LayoutInflater.from(context)
                .inflate(layoutId, this, false) as EditText

            val lp = field.layoutParams as LayoutParams
            lp.setMargins(margin, margin, margin, margin)

            // Prefills field i with the i-th character of an existing code, so a code from
            // setupCode survives init. pos ends on the last filled field, e.g. "123" focuses child
            // 2.
            if (StringUtils.isNotBlank(pCode) && pCode.length > i) {
                field.setText(pCode.substring(i, i + 1))
                pos = i
            }

            // Listeners are attached after the prefill, so that setText does not append to pCode
            // again.
            field.addTextChangedListener(this)
            field.setOnKeyListener(this)

            addView(field)
        }

        // When there are no fields, a detached EditText stands in so the focus and keyboard calls
        // still have a target.
        val editText = (getChildAt(pos) ?: EditText(context)) as EditText
        editText.requestFocus()

        //move cursor position to end
        if (editText.text.toString().isNotEmpty()) {
            // Each field holds one character, so index 1 is its end.
            editText.setSelection(1)
        }

        // A partial or empty code opens the keyboard after layout. A code of exactly count
        // characters, e.g. "1234" with count 4, reports completion at once.
        if (pCode.length != count) {
            post {
                KeyboardUtils.showKeyboard(context, editText)
            }
        } else {
            onCompleted(pCode)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        editable ?: return
        val length = editable.length

        // Clearing a field, as the delete path does, gives length 0 and must leave pCode
        // unchanged.
        if (length == 0) return

        if (pCode.length < childCount) {
            // The whole field text is appended, so pCode stays aligned with the child indices only
            // while each field yields one character.
            pCode += editable.toString()
        }

        // Focus moves to the child at pCode.length, e.g. after the third character it moves to
        // child 3.
        if (pCode.length < childCount) {
            val view = getChildAt(pCode.length)
            view?.requestFocus()
        } else {
            onCompleted(pCode)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

    fun setOnCompleted(callback: (code: String) -> Unit) {
        this.onCompleted = callback
    }

    fun clear() {
        pCode = ""
        refreshFields()
    }

    fun getCode(): String = pCode

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-up is handled, so each press acts once.
        if (event != null && event.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                KeyEvent.KEYCODE_DEL -> {
                    val length = pCode.length
                    if (length > 0) {
                        // Removes the last character and clears its field, e.g. "123" becomes "12"
                        // and child 2 is emptied and focused.
                        val pos = length - 1
                        pCode = pCode.substring(0, pos)

                        val editText = (getChildAt(pos) ?: EditText(context)) as EditText
                        editText.setText("")

                        getChildAt(pos)?.requestFocus()
                    }
                }
                // Returning true consumes Enter, so the field does not act on it.
                KeyEvent.KEYCODE_ENTER -> return true
            }
        }
        return false
    }

    /**
     * Rewrites every field from pCode with this watcher detached, so the writes do not append to
     * pCode. It then focuses the last filled field, or child 0.
     */
    fun refreshFields() {
        val count = childCount
        var pos = 0

        for (i in 0 until count) {
            if (pCode.length > i) {
                val field = getChildAt(i) as EditText
                field.removeTextChangedListener(this)
                field.setText(pCode[i].toString())
                field.addTextChangedListener(this)
                pos = i
            } else {
                //clear the field without notifying this watcher
                val field = getChildAt(i) as EditText
                field.removeTextChangedListener(this)
                field.setText("")
                field.addTextChangedListener(this)
            }
        }

        getChildAt(pos)?.requestFocus()
    }

    fun setupCode(code: String) {
        // Applies only while nothing has been entered. Otherwise the call is ignored.
        if (pCode.isEmpty()) {
            pCode = code
            refreshFields()

            if (pCode.length != childCount) {
                // The keyboard opens on the last filled field, e.g. "12" with six fields uses
                // child 1.
                val pos = if (pCode.isNotEmpty()) pCode.length - 1 else 0
                val editText = getChildAt(pos)
                KeyboardUtils.showKeyboard(context, editText)
            } else {
                onCompleted(pCode)
            }
        }
    }
}
