package com.tonyodev.fetch2.downloader

class DownloadManagerCoordinator(private val namespace: String) {

    /**
     * All map access locks on this single private object.
     */
    private val a = Any()
    /**
     * Insertion-ordered, so getFileDownloaderList() lists requests in the order their ids were first added.
     */
    private val b = LinkedHashMap<Int, FileDownloader>()

    /**
     * An id already present keeps its place in the order; only its request is replaced.
     */
    fun addFileDownloader(id: Int, request: FileDownloader) {
        synchronized(a) {
            b[id] = request
        }
    }

    fun interruptDownload(id: Int) {
        synchronized(a) {
            val request = b[id]
            if (request != null) {
                // Interrupts the stored request before removing it; unknown ids are ignored.
                request.interrupted = true
                b.remove(id)
            }
        }
    }

    /**
     * Only forgets the request; unlike interruptDownload it sets no interrupted flag.
     */
    fun removeFileDownloader(id: Int) {
        synchronized(a) {
            b.remove(id)
        }
    }

    fun containsFileDownloader(id: Int): Boolean {
        return synchronized(a) {
            b.containsKey(id)
        }
    }

    /**
     * Returns a copy, so callers can iterate while others change the map.
     */
    fun getFileDownloaderList(): List<FileDownloader> {
        return synchronized(a) {
            b.values.toList()
        }
    }

    /**
     * Sets no interrupted flag on the requests it drops.
     */
    fun clearAll() {
        synchronized(a) {
            b.clear()
        }
    }

}
