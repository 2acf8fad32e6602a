/*
 * When a permission is denied for good, shows a short Permission Denied toast over the image
 * activity. Nothing else happens, and no new request is made.
 */
package com.raltetra.bible

import android.widget.Toast
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.callbacks.ForeverDeniedCallback

/**
 * Listener that handles what happens when permission is denied.
 */
internal class ImagePermissionDeniedListener(val activity: ImageCreaterActivity)
    : ForeverDeniedCallback
{
    override fun onForeverDenied(result: PermissionResult)
    {
        Toast.makeText(activity,
                       "Permission Denied",
                       Toast.LENGTH_SHORT)
             .show()
    }
}
