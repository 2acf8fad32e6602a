package com.raltetra.bible

import android.widget.Toast
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.callbacks.ForeverDeniedCallback

/**
 * Listener to provide feedback if a permission request reports an error
 */
internal class PermissionErrorListener(private val this_: ImageCreaterClickListener) : ForeverDeniedCallback {


    override fun onForeverDenied(result: PermissionResult) {
        val message = "Permission Error"

        // The toast is shown on the activity held by the enclosing click listener.
        Toast.makeText(this_.activity, message, Toast.LENGTH_SHORT).show()
    }
}
