/*
 * Bridges a dialog button to the permission library: pressing the button asks again for the
 * pending permission.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.florent37.runtimepermission.PermissionResult

internal class CompletionListener(private val callback: PermissionResult) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        callback.askAgain()
    }
}
