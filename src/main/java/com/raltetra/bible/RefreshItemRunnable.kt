/*
 * Pauses the item's download on the holder's adapter, then has BackgroundDataLoader run a
 * NotifyItemRunnable to refresh the holder's row.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

internal class RefreshItemRunnable(val item: AudioDownloadItem, val holder: DownloadListAdapter.DownloadViewHolder) : Runnable {

    override fun run() {
        holder.adapter.pauseDownload(item)
        BackgroundDataLoader.execute(NotifyItemRunnable(this))
    }
}
