/*
 * Receives a nullable download result from the fetch library and hands it, with this callback's
 * streamer, id, path and handler, to a DownloadStatusUpdater run through BackgroundDataLoader.
 */
package com.raltetra.bible

import com.raltetra.bible.model.BackgroundDataLoader
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func2
import dm.audiostreamer.StreamingManager

internal class DownloadCallback(val streamer: StreamingManager, val id:String, val path:String, val handler:PlaybackStarter):Func2<Download?>{

    override fun call(result: Download?) {
        BackgroundDataLoader.runInBackground(DownloadStatusUpdater(this, result))
    }
}
