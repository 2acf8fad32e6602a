package com.raltetra.bible

import b.a.a.c_2
import b.a.a.l
import com.raltetra.bible.model.BackgroundRunner

/**
 * Loads the model off the main thread when the dialog callback fires.
 */
internal class ModelLoadCallback(val owner: AudioDownloadItem,
                                 val callback: DownloadListAdapter.DownloadViewHolder) : l.j_2 {
    override fun a(dialog: l, which: c_2)
    {
        BackgroundRunner.execute(SelectBookRunnable(this))
    }

}
