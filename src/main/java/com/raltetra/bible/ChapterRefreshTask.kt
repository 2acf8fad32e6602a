package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

/**
 * Pauses the owner's item on its adapter, then continues on the background loader.
 */
internal class ChapterRefreshTask internal constructor(val owner: ModelLoadCallback2) : Runnable {

    override fun run() {
        // grab instances of dependency objects
        val adapter = owner.holder.adapter
        val item = owner.item

        adapter.pauseDownload(item)

        // The pause happens on the calling thread before any background work is queued, so the
        // item is already paused when NotifyItemRunnable2 runs.
        BackgroundDataLoader.runInBackground(NotifyItemRunnable2(this))
    }
}
