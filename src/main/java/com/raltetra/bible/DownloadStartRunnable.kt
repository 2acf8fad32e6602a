/*
 * Runnable that asks the download list adapter to refresh the display of one item.
 */
package com.raltetra.bible

class DownloadStartRunnable(private val adapter: DownloadListAdapter, private val item: AudioDownloadItem, private val listener: AudioDownloadListener, private val fetchEntry: com.tonyodev.fetch2.FetchGroup): Runnable {
    override fun run() {
        adapter.refreshItem(item)
    }
}
