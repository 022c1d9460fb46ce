/*
 * When the watched view gains focus, waits 1200 ms on a main-thread-style Handler and then scrolls
 * the root's scrollView to its bottom. Losing focus does nothing, and any exception from the
 * lookup or scroll is swallowed.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.topup

import android.os.Handler
import android.view.View
import androidx.core.widget.NestedScrollView
import com.jaltavo.gc.affinity.mgc.android.id.R

class FocusScrollListener(private val rootView: View): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        Handler().postDelayed({
            try {
                if(hasFocus) {
                    rootView.findViewById<NestedScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
                }
            } catch (e: Exception) {}
        }, 1200)
    }
}
