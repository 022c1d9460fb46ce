package app.ui.result

import android.content.Intent

/** Takes a result that FragmentResultDelivery hands on from a fragment. */
interface ResultGate {
    /**
     * data is declared non-null, so every result passed on must carry an Intent.
     */
    fun receiveResult(requestCode: Int, resultCode: Int, data: Intent)
}
