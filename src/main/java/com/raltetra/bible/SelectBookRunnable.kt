package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class SelectBookRunnable(val holder: ModelLoadCallback) : Runnable {
    override fun run() {
        val item = holder.viewHolder.adapter
        val settings = holder.item
        // startItem runs first. The row refresh is then posted to BackgroundDataLoader as a
        // separate step.
        item.startDownload(settings, false, holder.viewHolder.adapterPosition)
        BackgroundDataLoader.post(NotifyAdapterRunnable(this))
    }
}
