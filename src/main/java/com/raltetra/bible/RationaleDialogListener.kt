/*
 * Runs when the storage permission is denied and explains why the app needs write access. The
 * dialog is built on the owning click listener's activity. GRANT passes the denial result to a
 * DismissClickListener, and STILL DENY goes to a PermissionErrorListener2 that receives this
 * object.
 */
package com.raltetra.bible

import com.github.florent37.runtimepermission.PermissionResult
import com.afollestad.materialdialogs.MaterialDialog
import com.github.florent37.runtimepermission.callbacks.DeniedCallback

internal class RationaleDialogListener(val owner: ImageCreaterClickListener) : DeniedCallback {

    override fun onDenied(result: PermissionResult) {
        MaterialDialog.Builder(owner.activity).apply {
            title("Permission Required")
            content("This app needs permission to write on external storage to save images with verse. Grant us this permission?")
            positiveText("GRANT")
            onPositive(DismissClickListener(result))
            negativeText("STILL DENY")
            onNegative(PermissionErrorListener2(this@RationaleDialogListener))
            // Calls show() last, after every text and listener is set.
            show()
        }
    }
}
