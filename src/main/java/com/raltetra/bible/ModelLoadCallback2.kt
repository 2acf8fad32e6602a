package com.raltetra.bible

import b.a.a.c_2
import b.a.a.l
import com.raltetra.bible.model.BackgroundRunner

internal class ModelLoadCallback2(val owner: DownloadItem, val holder: ItemAdapter.ItemHolder) : l.j_2 {
    override fun a(dialog: l, which: c_2) {
        // The dialog button only starts a reload off the main thread; which button was pressed is
        // ignored.
        BackgroundRunner.execute(ReloadOnEventListener(this))
    }

}
