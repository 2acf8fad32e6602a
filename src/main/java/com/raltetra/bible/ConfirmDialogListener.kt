package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner

/**
 * Starts the book's download off the dialog callback, through the background runner.
 */
internal class ConfirmDialogListener(val item: AudioDownloadItem, val holder: DownloadListAdapter.DownloadViewHolder) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // The download starts on the background runner, so the dialog callback returns at once.
        BackgroundRunner.execute(ListItemUpdater(item, holder))
    }
}
