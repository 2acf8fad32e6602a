package com.raltetra.bible

import com.tonyodev.fetch2.h_2
import com.tonyodev.fetch2core.m

/**
 * Copies each download's status onto its item.
 */
class DownloadListener(val target: AudioDownloadItem) : m<h_2> {
    override fun a(download: h_2) {
        target.status = AudioDownloadActivity.statusOf(download)
    }

}
