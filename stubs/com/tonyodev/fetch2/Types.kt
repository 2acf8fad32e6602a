// Stand-in for Fetch2 (com.tonyodev.fetch2, not served by any registry): the download record, its
// request, statuses, network types, errors, the group view and the listener interfaces, under
// the names (obfuscated where the app still names them so) that the app calls.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.DownloadBlock

/**
 * Fetch2 also has REMOVED and DELETED; this stub drops a deleted download's record instead of
 * marking it.
 */
enum class Status { NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, ADDED }

/** GLOBAL_OFF lets each request's own type decide; WIFI_ONLY holds every download until Wi-Fi. */
enum class NetworkType { GLOBAL_OFF, ALL, WIFI_ONLY }

enum class Error { NONE, REQUEST_NOT_SUCCESSFUL, UNKNOWN_IO_ERROR }

/** One file to fetch from url into file; the id is derived from both, as Fetch does. */
class Request(val url: String, val file: String) {
    val id: Int = url.hashCode() * 31 + file.hashCode()
    var groupId: Int = 0
    var tag: String? = null
    var networkType: NetworkType = NetworkType.ALL
}

class Download(val id: Int, val url: String, val file: String, val group: Int, val tag: String?,
               val networkType: NetworkType) {
    @Volatile var status: Status = Status.QUEUED
    @Volatile var downloaded: Long = 0
    @Volatile var total: Long = -1
    var error: Error = Error.NONE

    val progress: Int
        get() = when {
            status == Status.COMPLETED -> 100
            total > 0 -> (downloaded * 100 / total).toInt()
            else -> 0
        }
}

/** A download group as the app reads it, its progress in percent and its downloads by status. */
interface FetchGroup {
    val id: Int
    val groupDownloadProgress: Int
    val downloadingDownloads: List<Download>
    val pausedDownloads: List<Download>
    val completedDownloads: List<Download>
    val cancelledDownloads: List<Download>
    val queuedDownloads: List<Download>
    val downloads: List<Download>
    val failedDownloads: List<Download>
}

class FetchGroupInfo(override val id: Int, override val downloads: List<Download>) : FetchGroup {
    private fun with(status: Status) = downloads.filter { it.status == status }
    override val groupDownloadProgress get() = if (downloads.isEmpty()) 0 else downloads.sumOf { it.progress } / downloads.size
    override val downloadingDownloads get() = with(Status.DOWNLOADING)
    override val pausedDownloads get() = with(Status.PAUSED)
    override val completedDownloads get() = with(Status.COMPLETED)
    override val cancelledDownloads get() = with(Status.CANCELLED)
    override val queuedDownloads get() = with(Status.QUEUED)
    override val failedDownloads get() = with(Status.FAILED)
}

/**
 * One letter per event: a completed, b added, c waiting for the network, d paused,
 * e resumed, f cancelled, g removed, h deleted; the overloads of a: queued (with "waiting for the
 * network"), block updated, started, progress (eta, bytes per second), error.
 */
interface FetchListener {
    fun a(download: Download)
    fun b(download: Download)
    fun c(download: Download)
    fun d(download: Download)
    fun e(download: Download)
    fun f(download: Download)
    fun g(download: Download)
    fun h(download: Download)
    fun a(download: Download, canRetry: Boolean)
    fun a(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun a(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun a(download: Download, downloaded: Long, totalDownload: Long)
    fun a(download: Download, error: Error, throwable: Throwable?)
}

/** The same events, each also told with the group of the download. */
interface FetchGroupListener : FetchListener {
    fun a(id: Int, download: Download, fetchGroup: FetchGroup)
    fun b(id: Int, download: Download, fetchGroup: FetchGroup)
    fun c(id: Int, download: Download, fetchGroup: FetchGroup)
    fun d(id: Int, download: Download, fetchGroup: FetchGroup)
    fun e(id: Int, download: Download, fetchGroup: FetchGroup)
    fun f(id: Int, download: Download, fetchGroup: FetchGroup)
    fun g(id: Int, download: Download, fetchGroup: FetchGroup)
    fun h(id: Int, download: Download, fetchGroup: FetchGroup)
    fun a(id: Int, download: Download, canRetry: Boolean, fetchGroup: FetchGroup)
    fun a(id: Int, download: Download, downloadBlock: DownloadBlock, totalBlocks: Int, fetchGroup: FetchGroup)
    fun a(id: Int, download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int, fetchGroup: FetchGroup)
    fun a(id: Int, download: Download, downloaded: Long, totalDownload: Long, fetchGroup: FetchGroup)
    fun a(id: Int, download: Download, error: Error, throwable: Throwable?, fetchGroup: FetchGroup)
}

/** Cancels the notification of a finished group. */
interface FetchNotificationManager {
    fun cancelNotification(notificationId: Int)
}

class FetchConfiguration(val namespace: String, val client: okhttp3.OkHttpClient,
                         val concurrentLimit: Int = 2,
                         val fetchNotificationManager: FetchNotificationManager? = null)
