package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

class RefreshTask(private val adapter: DeferredActionListener) : Runnable {
    override fun run() {
        val owner = adapter.callback.outer
        val verse = adapter.target
        // The item is cancelled first so the note refresh loaded afterwards reflects the
        // cancellation.
        owner!!.cancelItem(verse)

        BackgroundDataLoader.load(NoteRefreshRunnable(this))
    }
}
