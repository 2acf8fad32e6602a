/*
 * Runnable that looks up the download behind the first entry of the main activity's media list and
 * passes it to a DownloadCallback together with that entry's l and m values. It synchronizes on
 * the media list for the whole lookup. It does nothing when the list is empty or no audio streamer
 * exists.
 */
package com.raltetra.bible

import com.tonyodev.fetch2.exception.FetchException

internal class PlaybackStarter(val activity: MainActivity) : Runnable {

    override fun run() {

        val playlist = activity.navigator
        synchronized(playlist.getMediaList()) {
            val media = playlist.getMediaList().firstOrNull()
            media?.let { data ->
                val title = data.l
                val path = data.m

                activity.audioStreamer?.let { streamer ->

                    val request =
                            if (streamer.n_2 != null) {
                                // A request already held in n_2 is used before anything else.
                                streamer.n_2
                            } else if (playlist.getMediaList().size > playlist.verseIndex - 1) {

                                // The fallback is the entry just before verseIndex; with a
                                // verseIndex of 0 the index is -1, so getOrNull gives null and no
                                // request is made.
                                val previous = playlist.getMediaList().getOrNull(playlist.verseIndex - 1)
                                previous?.let { streamer.a(it, false) }

                            } else {
                                null
                            }

                    request?.let {

                        // A FetchException from getDownload is swallowed, so the runnable ends
                        // quietly without a callback.
                        try {
                            streamer.m.getDownload(it.id, DownloadCallback(streamer, title, path, this@PlaybackStarter))
                        } catch (ignored: FetchException) {
                        }

                    }
                }
            }
        }
    }
}
