package com.raltetra.bible

import com.raltetra.bible.model.BackgroundRunner

internal class DataChangeListener(val item: DownloadItem, val holder: ItemAdapter.ItemHolder) : b.a.a.l.j_2 {

    override fun a(dialog: b.a.a.l, action: b.a.a.c_2) {
        // The work runs on a background thread, not on the thread delivering the dialog callback.
        BackgroundRunner.runInBackground(VerseSelectRunnable(this))
    }
}
