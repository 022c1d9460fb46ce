/*
 * Chooses one receiver for a fragment's result and hands it the request code, result code and
 * Intent. It throws when no receiver qualifies.
 */
package app.ui.result

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Delivers results of the given fragment to its target fragment, parent fragment or activity.
 */
class FragmentResultDelivery(private val fragment: Fragment) {

    private fun throwNoResultTarget(): Nothing {
        throw UnsupportedOperationException("No available result to send to.\nPossible deliver route:\n- Target Fragment\n- Parent Fragment\n- attached Activity that implements ResultGate")
    }

    /**
     * Routes are tried in a fixed order: target fragment, then parent fragment, then activity. The
     * first one present wins, even when later ones also exist.
     */
    fun deliverResult(requestCode: Int, resultCode: Int, data: Intent) {
        val target = fragment.targetFragment
        when {
            target != null -> {
                // A target implementing ResultGate gets receiveResult. Any other target gets the
                // plain onActivityResult callback.
                when (target) {
                    is ResultGate -> target.receiveResult(requestCode, resultCode, data)
                    else -> target.onActivityResult(requestCode, resultCode, data)
                }
                // Returning here skips the activity fallback at the end of the method.
                return
            }
            fragment.parentFragment != null -> {
                // dispatches result to the parent fragment
                fragment.parentFragment?.onActivityResult(requestCode, resultCode, data)
                return
            }
            // With no target and no parent, only an attached activity implementing ResultGate can
            // take the result. Any other case throws UnsupportedOperationException.
            fragment.activity == null -> {
                throwNoResultTarget()
            }
            fragment.activity !is ResultGate -> {
                throwNoResultTarget()
            }
        }

        (fragment.activity as ResultGate).receiveResult(requestCode, resultCode, data)
    }
}
