package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader

/**
 * Retries the download, then posts a refresh of its row.
 */
class DownloadUpdateRunnable(val holder:ReloadOnEventListener) : Runnable{
    override fun run() {
        holder.callback.adapter.retryDownload(holder.owner)
        BackgroundDataLoader.post(AdapterRefreshRunnable(this))

    }
}
