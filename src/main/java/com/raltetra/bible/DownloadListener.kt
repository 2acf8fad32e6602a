/*
 * Observes a download group and only copies its status onto one item, without touching progress or
 * redrawing anything.
 */
package com.raltetra.bible

import com.tonyodev.fetch2.FetchGroup
import com.tonyodev.fetch2core.FetchObserver

class DownloadListener(val target: AudioDownloadItem) : FetchObserver<FetchGroup> {
    override fun onChanged(download: FetchGroup) {
        target.status = AudioDownloadActivity.statusOf(download)
    }

}
