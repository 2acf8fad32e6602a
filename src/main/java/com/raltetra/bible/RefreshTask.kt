/*
 * Cancels the listener target's download through its adapter, then queues a NoteRefreshRunnable
 * wrapping this task on BackgroundDataLoader.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class RefreshTask(val listener: DeferredActionListener) : Runnable {
    override fun run() {
        val adapter = listener.callback.adapter
        val item = listener.target
        adapter.cancelDownload(item)

        BackgroundDataLoader.load(NoteRefreshRunnable(this))
    }
}
