/*
 * Adapts a Fragment to PermissionHost by forwarding permission requests and rationale checks
 * straight to that fragment.
 */
package app.permission.fragment

import android.content.Context
import androidx.fragment.app.Fragment

internal class FragmentPermissionRequester(private val fragment: Fragment) : PermissionHost {

    override fun getContext(): Context {
        // The non-null assertion throws when the fragment is not attached to a context.
        return fragment.context!!
    }

    override fun requestPermissions(permissions: Array<String>, requestCode: Int) {
        fragment.requestPermissions(permissions, requestCode)
    }

    override fun shouldShowRationale(permission: String): Boolean {
        return fragment.shouldShowRequestPermissionRationale(permission)
    }
}
