/*
 * Wraps an OtpView in a frame and, after the first layout, lays an overlay of the same size on top
 * of it. The overlay takes taps and reopens the keyboard on the next field to fill. Every other
 * call passes straight to the inner OtpView.
 */
package com.jaltavo.gc.affinity.mgc.android.util.otp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.jaltavo.gc.affinity.mgc.android.view.screen.KeyboardUtils

class MaskOtpView(context: Context, set: AttributeSet?) :
    FrameLayout(context, set),
    OtpInitializer {

    /**
     * Assigned in setupView during construction, so it is ready before any public method runs.
     */
    private lateinit var otpView: OtpView

    init {
        setupView(context)
    }

    private fun setupView(context: Context) {
        otpView = OtpView(context)

        otpView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )

        addView(otpView)

        // Posted so that measuredWidth and measuredHeight hold real sizes. The overlay is added
        // last so it sits above the fields and receives the taps.
        post {
            val bottomLayer = View(context)
            bottomLayer.layoutParams = LayoutParams(measuredWidth, measuredHeight)

            bottomLayer.setOnClickListener {
                val fInput = otpView.getCode()
                // The next field to fill has the index of the code length, e.g. with code "12" the
                // keyboard targets child 2.
                val pos = if (fInput.isEmpty()) 0 else fInput.length

                KeyboardUtils.showKeyboard(context, otpView.getChildAt(pos))
            }

            addView(bottomLayer)
        }
    }

    override fun init(count: Int, layoutId: Int) {
        otpView.init(count, layoutId)
    }

    fun setOnCompleted(callback: (code: String) -> Unit) {
        otpView.setOnCompleted(callback)
    }

    fun clear() {
        otpView.clear()
    }

    fun getCode(): String {
        return otpView.getCode()
    }

    fun setupCode(code: String) {
        otpView.setupCode(code)
    }
}
