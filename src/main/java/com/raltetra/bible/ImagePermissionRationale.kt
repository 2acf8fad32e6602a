/*
 * Runs when a permission request is denied but may still be asked again. It opens a dialog that
 * explains why storage access is needed. GRANT passes the PermissionResult to
 * DismissClickListener, while STILL DENY only dismisses the dialog through DismissDialogCallback.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.MaterialDialog
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.callbacks.DeniedCallback

internal class ImagePermissionRationale(val activity: ImageCreaterActivity) : DeniedCallback {

    override fun onDenied(result: PermissionResult) {
        MaterialDialog.Builder(activity).apply {

            title("Permission Required")

            content("This app needs permission to read/write on external storage to store" +
                " important data like configurations, bible translations and other files" +
                " that are important for this app to function as expected." +
                " Grant us this permission?")

            positiveText("GRANT")
            onPositive(DismissClickListener(result))

            negativeText("STILL DENY")
            onNegative(DismissDialogCallback)

            show()
        }
    }
}
