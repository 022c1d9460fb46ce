package app.permission

import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import app.ui.result.FragmentResultDelivery

/**
 * A fragment that asks for runtime permissions itself: requestAppPermissions asks, and once every
 * one asked for is granted onPermissionsGranted runs. handleActivityResult hands a result on the
 * way FragmentResultDelivery does.
 */
open class PermissionFragment : Fragment() {

    open fun onPermissionsGranted() {}

    fun requestAppPermissions(permissions: Array<String>) {
        requestPermissions(permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single refusal, or an empty result from an interrupted request, means
        // onPermissionsGranted does not run, and no refusal is reported.
        if (requestCode == REQUEST_CODE && grantResults.isNotEmpty()
            && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onPermissionsGranted()
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        FragmentResultDelivery(this).deliverResult(requestCode, resultCode, data)
    }

    private companion object {
        /**
         * Differs from PermissionRequest's code, so each one ignores the other's results.
         */
        const val REQUEST_CODE = 0x5e2
    }
}
