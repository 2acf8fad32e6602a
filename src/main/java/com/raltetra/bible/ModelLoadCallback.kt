/*
 * On the dialog button press, passes SelectBookRunnable to BackgroundRunner.execute. The runnable
 * is built with this callback so it can reach item and viewHolder.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner

internal class ModelLoadCallback(val item: AudioDownloadItem,
                                 val viewHolder: DownloadListAdapter.DownloadViewHolder) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction)
    {
        BackgroundRunner.execute(SelectBookRunnable(this))
    }

}
