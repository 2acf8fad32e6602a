/*
 * When a dialog button is pressed, runs a DownloadUpdateRunnable built from this listener through
 * BackgroundRunner. Which action fired is not checked.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner

class ReloadOnEventListener(val item: AudioDownloadItem, val viewHolder: DownloadListAdapter.DownloadViewHolder): MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        BackgroundRunner.execute(DownloadUpdateRunnable(this))
    }

}
