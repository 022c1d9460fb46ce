/*
 * Minus and plus counter that keeps a non-negative count and mirrors it in an editable text view.
 * Clicks change the count by one, and typed text is parsed back into it. Changes made through
 * changeBy or readValue are reported to the value listener. updateText is the only writer of the
 * text, and it detaches the watcher while writing so that its own change does not re-enter
 * afterTextChanged.
 */
package com.jaltavo.gc.affinity.mgc.android.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltavo.gc.affinity.mgc.android.id.R

class NumberPicker(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs), TextWatcher {
    private lateinit var numberText: TextView
    private var count = 0
    private var valueListener: ((value: Int) -> Unit)? = null

    init {
        setUp()
    }

    /**
     * Clamps at zero, so a minus on 0 leaves 0 but still notifies the listener.
     */
    private fun changeBy(updateValue: Int) {
        count += updateValue

        if (count < 0) {
            count = 0
        }

        updateText()

        valueListener?.invoke(count)
    }

    private fun setUp() {
        // Inflate the layout
        LayoutInflater.from(context).inflate(R.layout.component_number_picker, this, true)

        // Find views and set up click listeners
        findViewById<View>(R.id.numberPicker_minus).setOnClickListener {
            // Re-checking minus after each change turns it off when the count hits 0 and back on
            // when the count rises from 0.
            changeBy(-1)
            setEnabledMinus(isEnabled)
        }
        findViewById<View>(R.id.numberPicker_plus).setOnClickListener {
            changeBy(1)
            setEnabledMinus(isEnabled)
        }
        numberText = findViewById(R.id.numberPicker_numberText)
        numberText.addTextChangedListener(this)

        // valueListener is still null here, so the first read notifies no one.
        readValue()
        updateText()
        setEnabled(isEnabled)
    }

    fun setValueListener(listener : (value: Int) -> Unit) {
        this.valueListener = listener
    }

    fun refreshEnabledState() {
        setEnabledMinus(isEnabled)
    }

    /**
     * Sets count as given, without clamping, notifying the listener or refreshing minus;
     * refreshEnabledState updates minus afterwards.
     */
    fun setValue(value: Int) {
        count = value
        updateText()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        setEnabledPlus(enabled)
        setEnabledMinus(enabled)
    }

    fun setEnabledMinus(enabled: Boolean) {
        val minusView = findViewById<ImageView>(R.id.numberPicker_minus)

        // Minus is clickable only while enabled and the count is above 0.
        if (enabled && count > 0) {
            minusView.isClickable = true
            minusView.setImageResource(R.drawable.ic_minus)
        } else {
            minusView.isClickable = false
            minusView.setImageResource(R.drawable.ic_minus_2)
        }
    }

    fun setEnabledPlus(enabled: Boolean) {
        val plusView = findViewById<ImageView>(R.id.numberPicker_plus)

        if (enabled) {
            plusView.isClickable = true
            plusView.setImageResource(R.drawable.ic_plus_3)
        } else {
            plusView.isClickable = false
            plusView.setImageResource(R.drawable.ic_plus_4)
        }
    }

    private fun readValue() {
        try {
            val value = numberText.text.toString().toInt()
            count = if (value >= 0) value else 0
        } catch (e: Exception) {
            count = 0
        }

        valueListener?.invoke(count)
    }

    private fun updateText() {
        numberText.removeTextChangedListener(this)
        numberText.text = count.toString()
        numberText.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {  }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * User edits are parsed back, and text that is empty, non-numeric or negative, such as "-3",
     * sets the count to 0; updateText then rewrites the text to match.
     */
    override fun afterTextChanged(s: Editable?) {
        readValue()
        updateText()
    }
}
