// Stand-in for Fetch2's FileDownloader (com.tonyodev.fetch2.downloader, not served by any registry):
// the running download that DownloadManagerCoordinator keeps and stops.
package com.tonyodev.fetch2.downloader

interface FileDownloader {
    /** Set to true to interrupt the download. */
    var interrupted: Boolean
}
