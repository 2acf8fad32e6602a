/*
 * Receives group download callbacks from the Fetch library and copies group progress into the
 * matching item of the download activity's list adapter. Only the two group callbacks that take an
 * id, a download and a group (one of them also with byte counts) do any work; the remaining
 * overrides do nothing. Each of the two finds the list item for the group, sets its progress and
 * status from the group, and posts a runnable to the UI thread to redraw it. One of them also
 * treats 100 percent as finished and clears the group's bookkeeping.
 */
package com.raltetra.bible

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchGroup
import com.tonyodev.fetch2.FetchGroupListener
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2core.DownloadBlock

class AudioDownloadListener(private val activity: AudioDownloadActivity) : FetchGroupListener {
    override fun a(download: Download) {
    }

    override fun a(download: Download, downloaded: Long, totalDownload: Long) {
    }

    override fun a(download: Download, error: Error, throwable: Throwable?) {
    }

    override fun a(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
    }

    override fun a(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
    }

    override fun a(download: Download, canRetry: Boolean) {
    }

    override fun c(download: Download) {
    }

    override fun g(download: Download) {
    }

    override fun f(download: Download) {
    }

    override fun d(download: Download) {
    }

    override fun e(download: Download) {
    }

    override fun h(download: Download) {
    }

    override fun b(download: Download) {
    }

    override fun b(id: Int, download: Download, fetchGroup: FetchGroup) {
    }

    override fun d(id: Int, download: Download, fetchGroup: FetchGroup) {
    }

    override fun f(id: Int, download: Download, fetchGroup: FetchGroup) {
    }

    override fun e(id: Int, download: Download, fetchGroup: FetchGroup) {
    }

    override fun g(id: Int, download: Download, fetchGroup: FetchGroup) {
    }

    override fun c(id: Int, download: Download, fetchGroup: FetchGroup) {
    }

    override fun a(id: Int, download: Download, fetchGroup: FetchGroup) {
        val listAdapter = activity.adapter
        // When the activity has no adapter the event is ignored, and nothing is kept to apply
        // later.
        if (listAdapter != null) {
            // Items are matched by book.hashCode() equal to the group id, so this works only for
            // groups whose id was set from that hash; a null item list or no match skips the
            // update.
            val item = listAdapter.items?.firstOrNull {
                    p -> p.book.hashCode() == fetchGroup.id }
            // An empty group reports 0 instead of reading groupDownloadProgress. Status comes from
            // AudioDownloadActivity.statusOf for the same group.
            item?.let { d ->
                d.progress = if (!fetchGroup.downloads.isEmpty()) fetchGroup.groupDownloadProgress else 0
                d.status = AudioDownloadActivity.statusOf(fetchGroup)
                // Progress exactly 100 marks the group done: its id is removed from
                // App.activeDownloadGroups and the Fetch notification with that id is cancelled.
                if (d.progress == 100) {
                    App.instance.activeDownloadGroups.remove(fetchGroup.id)
                    Fetch.getDefaultInstance().fetchConfiguration.fetchNotificationManager?.cancelNotification(fetchGroup.id)
                }
                // The item fields are set on the callback's thread; only the redraw is posted to
                // the UI thread, wrapped in DownloadStartRunnable.
                activity.runOnUiThread(DownloadStartRunnable(listAdapter, d, this, fetchGroup))
            }
        }
    }

    /**
     * Same lookup and update as the callback above, without the completion check; the redraw goes
     * through AudioProgressRunnable.
     */
    override fun a(id: Int, download: Download, downloaded: Long, totalDownload: Long, fetchGroup: FetchGroup) {
        val listAdapter = activity.adapter
        if (listAdapter != null) {
            // Example: a group with its downloads at 40 percent overall sets the item's progress
            // to 40; a group with no downloads sets 0.
            listAdapter.items?.firstOrNull {
                p -> p.book.hashCode() == fetchGroup.id }?.let { p ->
                p.progress = if (!fetchGroup.downloads.isEmpty()) fetchGroup.groupDownloadProgress else 0
                p.status = AudioDownloadActivity.statusOf(fetchGroup)
                activity.runOnUiThread(AudioProgressRunnable(listAdapter, p, this, fetchGroup))
            }
        }
    }

    override fun h(id: Int, download: Download, fetchGroup: FetchGroup) {
    }

    override fun a(id: Int, download: Download, downloadBlock: DownloadBlock, totalBlocks: Int, fetchGroup: FetchGroup) {
    }

    override fun a(id: Int, download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int, fetchGroup: FetchGroup) {
    }

    override fun a(id: Int, download: Download, error: Error, throwable: Throwable?, fetchGroup: FetchGroup) {
    }

    override fun a(id: Int, download: Download, canRetry: Boolean, fetchGroup: FetchGroup) {
    }
}
