package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.florent37.runtimepermission.PermissionResult

internal class DismissListener internal constructor(private val result: PermissionResult) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // Asks again through the held result; the dialog passed in is not used.
        result.askAgain()
    }
}
