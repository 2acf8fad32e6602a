/*
 * Contract for starting downloads, checking capacity first, cancelling them by id and listing the
 * active ids; close releases it.
 */
package com.tonyodev.fetch2.downloader

import com.tonyodev.fetch2.Download

import java.io.Closeable

interface DownloadManager : Closeable {

    fun canAccommodateNewDownload(): Boolean

    fun start(download: Download): Boolean

    fun cancel(id: Int): Boolean

    fun cancelAll()

    fun getActiveDownloadsIds(): List<Int>

    fun contains(id: Int): Boolean

}
