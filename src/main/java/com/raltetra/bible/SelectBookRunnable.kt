package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class SelectBookRunnable(val holder: ModelLoadCallback) : Runnable {
    override fun run() {
        val item = holder.callback.adapter
        val settings = holder.owner
        // startItem runs first. The row refresh is then posted to BackgroundDataLoader as a
        // separate step.
        item.startDownload(settings, false, holder.callback.adapterPosition)
        BackgroundDataLoader.post(NotifyAdapterRunnable(this))
    }
}
