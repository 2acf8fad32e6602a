/*
 * Observes a download group, copies the group's progress and status onto one list item, and asks
 * the download screen's adapter to redraw that item.
 */
package com.raltetra.bible

import android.content.SharedPreferences

import com.tonyodev.fetch2.FetchGroup
import com.tonyodev.fetch2core.FetchObserver

import java.util.ArrayList

class DownloadCompletionListener(
        val target: AudioDownloadItem,
        val activity: AudioDownloadActivity,
        val book: Book,
        val part: Part,
        val bible: Bible,
        val preferences: SharedPreferences,
        val list: ArrayList<AudioDownloadItem>) : FetchObserver<FetchGroup> {
    override fun onChanged(download: FetchGroup) {
        // Progress is reported as 0 while the group has no downloads.
        target.progress = if (!download.downloads.isEmpty()) download.groupDownloadProgress else 0
        // Status comes from AudioDownloadActivity.statusOf, so this listener and DownloadListener
        // map a group to a status the same way.
        target.status = AudioDownloadActivity.statusOf(download)
        // When the adapter is null, the item's fields still change but nothing is redrawn.
        activity.adapter?.refreshItem(target)
    }

}
