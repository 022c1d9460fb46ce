package app.permission.fragment

import android.content.Context

/** What asking for runtime permissions needs from its host. */
interface PermissionHost {
    fun getContext(): Context
    /**
     * The request code comes back with the result, so the handler can tell its own request apart.
     */
    fun requestPermissions(permissions: Array<String>, requestCode: Int)
    fun shouldShowRationale(permission: String): Boolean
}
