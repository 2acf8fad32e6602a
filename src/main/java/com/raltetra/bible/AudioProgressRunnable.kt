/*
 * Runnable posted to the UI thread by AudioDownloadListener that tells the list adapter to redraw
 * one download item.
 */
package com.raltetra.bible

import com.tonyodev.fetch2.FetchGroup

/**
 * The item already holds its updated progress and status when this is built.
 */
class AudioProgressRunnable(private val adapter: DownloadListAdapter,
                            private val item: AudioDownloadItem,
                            private val listener: AudioDownloadListener,
                            private val group: FetchGroup
) : Runnable {
    override fun run() {
        adapter.refreshItem(item)
    }

}
