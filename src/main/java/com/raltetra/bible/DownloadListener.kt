package com.raltetra.bible

import com.tonyodev.fetch2.h_2
import com.tonyodev.fetch2core.m

/**
 * Copies each download's status onto its item.
 */
class DownloadListener<R>(val target: DownloadItem) : m<h_2> {
    override fun a(download: h_2) {
        target.setStatus(AudioDownloadActivity.fromDownload(download))
    }

}
