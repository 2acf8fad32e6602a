package com.raltetra.bible

import b.a.a.c_2
import b.a.a.l
import com.raltetra.bible.model.BackgroundRunner

class ReloadOnEventListener(private val owner: AudioDownloadItem, private val callback: DownloadListAdapter.DownloadViewHolder): l.j_2 {

    /**
     * The reload runs on a background thread, never on the dialog callback's thread.
     */
    override fun a(dialog: l, action: c_2) {
        BackgroundRunner.execute(DownloadUpdateRunnable(this))
    }

}
