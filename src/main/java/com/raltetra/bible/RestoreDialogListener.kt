/*
 * When the dialog button this callback is attached to is pressed, runs a RestoreBackupRunnable on
 * BackgroundRunner. That runnable reads this listener's item and view holder when it executes.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner

class RestoreDialogListener(val item: AudioDownloadItem, val viewHolder: DownloadListAdapter.DownloadViewHolder) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        BackgroundRunner.execute(RestoreBackupRunnable(this))
    }
}
