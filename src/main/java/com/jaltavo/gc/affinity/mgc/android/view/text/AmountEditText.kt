/*
 * Decimal amount field that keeps a BigDecimal in step with its text, drawing a currency symbol on
 * the left and a clear icon on the right. Each user edit is parsed through CurrencyFormatter, then
 * either reformatted at once or scheduled through delayedUpdate. The isUpdating flag keeps the
 * field's own setText calls out of the watcher. Until setupCurrency runs, the currency code is
 * empty and the separator is '.'.
 */
package com.jaltavo.gc.affinity.mgc.android.view.text

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils
import com.silverhetch.aura.view.measures.DP
import com.silverhetch.aura.view.measures.SpMeasure
import lib.text.drawable.TextDrawable
import java.math.BigDecimal

class AmountEditText(
	context: Context,
	attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

	private var currencyCode: String = ""
	private var amount: BigDecimal = BigDecimal.ZERO
	/**
	 * True only while updateTextFromAmount writes text, so the watcher ignores that change.
	 */
	private var isUpdating = false
	private var decimalSeparator: Char = '.'

	init {
		initView()
	}

	private fun initView() {
		setBackgroundResource(R.drawable.bg_field)
		inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
		gravity = Gravity.CENTER
		imeOptions = EditorInfo.IME_ACTION_DONE
		val horizontalPadding = DP(context, 11f).px().toInt()
		setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
		this.isCursorVisible = false
		addTextChangedListener(object : TextWatcher {

			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {
			}

			override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
			}

			override fun afterTextChanged(s: Editable?) {
				if (!isUpdating && s != null) {
					// The pre-O key listener accepts both '.' and ','. A '.' is swapped for
					// decimalSeparator, and because the resulting setText re-enters this watcher,
					// this pass stops here.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && s.contains('.') && '.' != decimalSeparator) {
						setText(s.toString().replace('.', decimalSeparator))
						return
					}

					parseAmountFromText()
					updateCompoundDrawables()
					removeCallbacks(delayedUpdate)

					val current = text

					// Whole amounts typed without a separator are formatted at once, e.g. "1234"
					// goes through formatNumber(1234). Text such as "12." or "12.5" keeps its
					// separator and is left for delayedUpdate after 1000 ms, so a half-typed
					// decimal is not rewritten.
					if (amount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0 && current?.contains(
							decimalSeparator
						) == false
					) {
						updateTextFromAmount()
						placeCursorAtEnd()
					} else {
						postDelayed(delayedUpdate, 1000)
					}
					setSelection(text?.length ?: 0)
				}
			}
		})

		if (isInEditMode) {
			currencyCode = "USD"
			updateCompoundDrawables()
		}

		setOnEditorActionListener(object : OnEditorActionListener {
			override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
				// Go or Done commits at once, skipping the delay; returning false lets the default
				// editor-action handling still run.
				if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
					parseAmountFromText()
					updateCompoundDrawables()
					updateTextFromAmount()
					clearFocus()
				}
				return false
			}
		})
	}

	private fun placeCursorAtEnd() {
		setSelection(text?.length ?: 0)
	}

	private fun parseAmountFromText() {
		// Any exception from parsing yields zero instead of propagating.
		amount = try {
			CurrencyFormatter.parseAmount(currencyCode, text.toString())
		} catch (e: Exception) {
			BigDecimal.ZERO
		}
	}

	private fun updateCompoundDrawables() {
		text?.also { text ->
			compoundDrawablePadding = DP(context, 11f).px().toInt()
			val currencyDrawable = if (currencyCode.isEmpty()) {
				context.resources.getDrawable(R.drawable.bg_placeholder_16)
			} else {
				TextDrawable.builder().beginConfig().also {
					it.fontSize(SpMeasure(context, 12f).px().toInt())
					it.textColor(context.resources.getColor(R.color.theme_color_g4))
					it.width(SpMeasure(context,24f).px().toInt())
				}.endConfig().build("(${CurrencyFormatter.getCurrencySymbol(currencyCode)})", 0)

			}

			val secondDrawable = if (text.isNotEmpty()) {
				context.resources.getDrawable(R.drawable.ic_close_2)
			} else {
				context.resources.getDrawable(R.drawable.bg_placeholder_16)
			}

			setCompoundDrawablesWithIntrinsicBounds(
				currencyDrawable,
				null,
				secondDrawable,
				null
			)
		}
	}

	fun updateTextFromAmount() {
		text?.also {
			isUpdating = true
			// == on BigDecimal calls equals, which also compares scale, so only a zero of scale 0
			// gives empty text.
			setText(if (amount == BigDecimal.ZERO) "" else CurrencyFormatter.formatNumber(amount))
			isUpdating = false
		}
	}

	fun setAmount(newValue: BigDecimal) {
		this.amount = newValue
		updateTextFromAmount()
		updateCompoundDrawables()
		placeCursorAtEnd()
	}

	fun getAmount() = amount

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		// A release over the right compound area, where the clear icon sits, empties the text; the
		// watcher then reparses it.
		if (event?.action == MotionEvent.ACTION_UP && event.x >= width - compoundPaddingRight) {
			setText("")
			return true
		}
		// The first tap focuses the field and lets the base class handle the event; later taps
		// only show the keyboard and consume the event.
		if (!isFocused) {
			requestFocus()
			super.onTouchEvent(event)
			return true
		}
		KeyboardUtils.showKeyboard(context, this)
		return true
	}

	fun setupCurrency(code: String) {
		currencyCode = code
		updateCompoundDrawables()
		// The separator must be read before the filter and key listener below are built from it.
		decimalSeparator = CurrencyFormatter.getDecimalSeparator()

		filters = arrayOf(DecimalInputFilter(9, 2, decimalSeparator))
		// On O and later, only digits and the separator are accepted. Older versions use
		// AmountKeyListener, and the watcher converts any '.' it lets through.
		keyListener =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) DigitsKeyListener.getInstance("0123456789$decimalSeparator")
			else AmountKeyListener()
	}

	inner class AmountKeyListener : DigitsKeyListener(true, true) {

		private val acceptedChars = "0123456789.,"

		override fun getAcceptedChars(): CharArray = acceptedChars.toCharArray()

		override fun getInputType(): Int = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
	}

	/**
	 * This is initialized after the init block, so initView must not use it; the watcher reads it
	 * only on later text changes.
	 */
	private val delayedUpdate = DelayedUpdateRunnable(this)
}
