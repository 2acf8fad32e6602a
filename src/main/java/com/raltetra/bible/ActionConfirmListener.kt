package com.raltetra.bible

import com.raltetra.bible.model.BackgroundRunner

internal class ActionConfirmListener(val target: DownloadItem, val holder: ItemAdapter.ItemHolder) : b.a.a.l.j_2 {
    /**
     * Work runs off the dialog callback via the background runner.
     */
    override fun a(dialog: b.a.a.l, which: b.a.a.c_2) {
        BackgroundRunner.execute(ReloadRunnable(this))
    }

}
