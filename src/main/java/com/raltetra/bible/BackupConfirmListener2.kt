package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File

/**
 * Dialog button callback that restores the given backup file.
 */
internal class BackupConfirmListener2(val activity: BackupActivity, val file: File) : MaterialDialog.SingleButtonCallback
{
    /**
     * Starts restoring the backup file.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // Restoring replaces the app's databases with the backup's copies.
        activity.startRestore(file)
    }
}
