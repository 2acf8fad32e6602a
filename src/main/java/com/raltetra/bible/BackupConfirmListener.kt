/*
 * Handles the positive button of the backup confirmation dialog. It dismisses the dialog first,
 * then runs the backup through the owning listener's activity.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class BackupConfirmListener(private val owner: BackupDialogClickListener) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
        owner.activity.runBackup()
    }
}
