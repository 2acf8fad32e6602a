/*
 * Starts the holder's item download through the row's adapter, passing false and the row's current
 * position. It then posts a NotifyAdapterRunnable to BackgroundDataLoader so that row is rebound
 * after the call.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class SelectBookRunnable(val holder: ModelLoadCallback) : Runnable {
    override fun run() {
        val adapter = holder.viewHolder.adapter
        val downloadItem = holder.item
        adapter.startDownload(downloadItem, false, holder.viewHolder.adapterPosition)
        BackgroundDataLoader.post(NotifyAdapterRunnable(this))
    }
}
