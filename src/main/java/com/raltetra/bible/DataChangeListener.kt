/*
 * Dialog button callback that carries a download item and its list row. On click, it hands itself
 * to a VerseSelectRunnable that runs through BackgroundRunner.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner

internal class DataChangeListener(val item: AudioDownloadItem, val holder: DownloadListAdapter.DownloadViewHolder) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        BackgroundRunner.execute(VerseSelectRunnable(this))
    }
}
