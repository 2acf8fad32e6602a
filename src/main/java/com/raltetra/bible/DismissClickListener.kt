/*
 * Dialog button callback that asks for the runtime permission again through the held
 * PermissionResult, without looking at which dialog action was pressed.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.florent37.runtimepermission.PermissionResult

class DismissClickListener(private val callback:PermissionResult) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        callback.askAgain()
    }
}
