/*
 * Dialog button callback that keeps a download item and its view holder, then hands
 * ImportTaskOwner, which reads both fields, to BackgroundRunner.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner

class ConfirmDeleteListener (val item: AudioDownloadItem,
                             val viewHolder: DownloadListAdapter.DownloadViewHolder
): MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        BackgroundRunner.execute(ImportTaskOwner (this))
    }

}
