/*
 * A dialog button callback that runs a RefreshTask through BackgroundRunner.execute whenever the
 * dialog button is pressed.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner

internal class DeferredActionListener(val target: AudioDownloadItem, val callback: DownloadListAdapter.DownloadViewHolder) : MaterialDialog.SingleButtonCallback {
    /**
     * Both the dialog and which button was pressed are ignored; the task gets this listener, with
     * its target and callback.
     */
    public override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        BackgroundRunner.execute(RefreshTask(this))
    }
}
