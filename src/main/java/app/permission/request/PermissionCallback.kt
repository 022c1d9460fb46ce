package app.permission.request

/**
 * Outcome of a PermissionRequest. onPermissionGranted comes when every requested permission is
 * granted (right away when they already were), after onPermissionsGranted with that list. A refusal
 * comes as onPermissionPermanentlyDenied for permissions the system will no longer ask for (by
 * default the same as onPermissionDenied), else as onPermissionDenied.
 */
interface PermissionCallback {
    fun onPermissionGranted()
    /**
     * Does nothing by default; it runs just before onPermissionGranted.
     */
    fun onPermissionsGranted(permission: Array<String>) {}
    fun onPermissionDenied(permission: Array<String>)
    /**
     * Left as it is, a permanent refusal reaches onPermissionDenied with the same array.
     */
    fun onPermissionPermanentlyDenied(permission: Array<String>) = onPermissionDenied(permission)
}
