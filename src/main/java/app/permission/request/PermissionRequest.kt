package app.permission.request

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for a set of runtime permissions through a fragment and reports to the callback. The
 * fragment hands its onRequestPermissionsResult on to handlePermissionResult.
 */
class PermissionRequest(
    private val fragment: Fragment,
    private val callback: PermissionCallback,
    private val permissions: Array<String>
) {

    fun hasAllPermissions(): Boolean {
        // Without an attached context nothing counts as granted, so requestPermissions asks
        // instead.
        val context = fragment.context ?: return false
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun requestPermissions() {
        // Already granted: both callbacks run at once, without asking.
        if (hasAllPermissions()) {
            callback.onPermissionsGranted(permissions)
            callback.onPermissionGranted()
        } else {
            fragment.requestPermissions(permissions, REQUEST_CODE)
        }
    }

    fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results of other requests made through the same fragment pass by untouched.
        if (requestCode != REQUEST_CODE) {
            return
        }
        // An empty result (the request was interrupted) counts as a refusal that may be asked again.
        val denied = permissions.filterIndexed { i, _ ->
            grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED
        }
        // Both checks are needed: an empty result also leaves denied empty.
        if (denied.isEmpty() && grantResults.isNotEmpty()) {
            // Spread into a new Array<String>, the type the callback takes.
            callback.onPermissionsGranted(arrayOf(*permissions))
            callback.onPermissionGranted()
            return
        }
        // With no denied entries here, the request was interrupted, so every permission asked for
        // is reported refused.
        val refused = if (denied.isEmpty()) arrayOf(*permissions) else denied.toTypedArray()
        // After an empty result the rationale is not consulted and the refusal stays askable;
        // otherwise, no rationale for any refused permission means permanent.
        if (grantResults.isNotEmpty() && refused.none { fragment.shouldShowRequestPermissionRationale(it) }) {
            callback.onPermissionPermanentlyDenied(refused)
        } else {
            callback.onPermissionDenied(refused)
        }
    }

    private companion object {
        const val REQUEST_CODE = 0x5e1
    }
}
