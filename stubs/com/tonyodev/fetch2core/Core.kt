// Stand-in for Fetch2's core (com.tonyodev.fetch2core, not served by any registry): the callback
// interfaces under the names the app uses.
package com.tonyodev.fetch2core

/** Receives one result (a download, or null when there is none). */
interface Func2<R> {
    fun call(result: R)
}

/** FetchObserver: told the current state of what it watches, and again on every change. */
interface FetchObserver<T> {
    fun onChanged(data: T)
}

/** One downloaded block of a file; the stand-in downloads each file in one block. */
class DownloadBlock(val downloadId: Int, val downloadedBytes: Long)
