package com.raltetra.bible

import b.a.a.c_2
import b.a.a.l
import com.raltetra.bible.model.BackgroundRunner

class ConfirmDeleteListener (val item: AudioDownloadItem,
                             val viewHolder: DownloadListAdapter.DownloadViewHolder
): l.j_2 {
    /**
     * Hands the work from the dialog callback to the background runner.
     */
    override fun a(p0: l, p1: c_2) {
        BackgroundRunner.execute(ImportTaskOwner (this))
    }

}
