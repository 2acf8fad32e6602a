/*
 * When the dialog button is clicked, this hands a ReloadRunnable built from the listener to
 * BackgroundRunner. That runnable reads target and holder back from the listener.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner

internal class ActionConfirmListener(val target: AudioDownloadItem, val holder: DownloadListAdapter.DownloadViewHolder) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        BackgroundRunner.execute(ReloadRunnable(this))
    }

}
