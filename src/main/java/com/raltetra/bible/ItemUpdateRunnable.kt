/*
 * Queues the item's download on the holder's adapter, then has BackgroundDataLoader run a
 * NotifyItemRunnable4 built from this runnable.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class ItemUpdateRunnable(val item: AudioDownloadItem, val holder: DownloadListAdapter.DownloadViewHolder) : Runnable {
    override fun run() {
        holder.adapter.queueDownload(item)
        BackgroundDataLoader.execute(NotifyItemRunnable4(this))
    }

}
