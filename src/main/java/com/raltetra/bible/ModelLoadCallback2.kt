package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner

internal class ModelLoadCallback2(val item: AudioDownloadItem, val holder: DownloadListAdapter.DownloadViewHolder) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // The dialog button only pauses the download off the main thread; which button was pressed is
        // ignored.
        BackgroundRunner.execute(ChapterRefreshTask(this))
    }

}
