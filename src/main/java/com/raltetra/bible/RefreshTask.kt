package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class RefreshTask(val adapter: DeferredActionListener) : Runnable {
    override fun run() {
        val owner = adapter.callback.adapter
        val verse = adapter.target
        // The item is cancelled first so the note refresh loaded afterwards reflects the
        // cancellation.
        owner.cancelDownload(verse)

        BackgroundDataLoader.load(NoteRefreshRunnable(this))
    }
}
