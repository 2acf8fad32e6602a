/*
 * Retries the holder's item through the adapter, then posts AdapterRefreshRunnable via
 * BackgroundDataLoader so the item's row is redrawn.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

class DownloadUpdateRunnable(val holder:ReloadOnEventListener) : Runnable{
    override fun run() {
        holder.viewHolder.adapter.retryDownload(holder.item)
        BackgroundDataLoader.post(AdapterRefreshRunnable(this))

    }
}
