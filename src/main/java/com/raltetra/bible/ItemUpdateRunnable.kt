package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

/**
 * Queues the item again, then refreshes its row from the background loader.
 */
internal class ItemUpdateRunnable(val item: DownloadItem, val holder: ItemAdapter.ItemHolder) : Runnable {
    override fun run() {
        holder.adapter.queueItem(item)
        BackgroundDataLoader.execute(NotifyItemRunnable4(this))
    }

}
