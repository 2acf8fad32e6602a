// Stand-in for DMAudioStreamer's AudioStreamingManager (dm.audiostreamer, not served by any
// registry): plays a playlist of MediaMetaData through android.media.MediaPlayer (the downloaded
// file when there is one, else the URL) and reports to a CurrentSessionCallback; m is the Fetch
// that downloads the tracks. Members the app calls keep their obfuscated names;
// AudioStreamingManager.getInstance(context) is the one instance, on the StreamingManager base
// class that does the work.
package dm.audiostreamer

import android.content.Context
import android.media.MediaPlayer
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Request

open class StreamingManager(context: Context) {
    internal val context: Context = context.applicationContext
    private val main = Handler(Looper.getMainLooper())
    private val list = ArrayList<MediaMetaData>()
    private var index = 0
    private var player: MediaPlayer? = null
    private var current: MediaMetaData? = null
    private var prepared = false
    private var playing = false
    private var buffered = 0
    private var callback: CurrentSessionCallback? = null
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (!playing) return
            callback?.currentSeekBarPosition(p.currentPosition, p.duration, buffered)
            main.postDelayed(this, 500)
        }
    }

    /** The downloader (Fetch's default instance). */
    val m: Fetch
        get() = Fetch.getDefaultInstance()

    /** The download request of the track now loaded. */
    var n_2: Request? = null
        private set

    /** Where the user let go of the seek bar, in percent. */
    var lastSeekPosition = 0

    /** Length of the loaded track in ms (0 before it is ready). */
    val duration: Int
        get() = if (prepared) player?.duration ?: 0 else 0

    fun setCallback(callback: CurrentSessionCallback?) {
        this.callback = callback
    }

    /** Takes list as the playlist. */
    fun b(list: List<MediaMetaData>) {
        val copy = ArrayList(list)
        this.list.clear()
        this.list.addAll(copy)
    }

    /** Takes list as the playlist and plays the track at index. */
    fun a(list: List<MediaMetaData>, index: Int) {
        b(list)
        a(index, false)
    }

    /** Plays the playlist's track at index (a paused one goes on where it stopped); loadOnly only loads it. */
    fun a(index: Int, loadOnly: Boolean) {
        val media = list.getOrNull(index) ?: return
        this.index = index
        if (prepared && current?.source == media.source) {
            current = media
            if (!loadOnly) resume()
        } else {
            load(media, !loadOnly)
        }
    }

    fun c(): Int = index

    fun i(): Boolean = playing

    /** Pauses. */
    fun m() {
        if (!playing) return
        player?.pause()
        playing = false
        state(PlaybackState.STATE_PAUSED)
    }

    /** Stops. */
    fun onStop() {
        if (prepared) player?.stop()
        prepared = false
        playing = false
        state(PlaybackState.STATE_STOPPED)
    }

    /** Ends the session: releases the player if asked, forgets the playlist if asked. */
    fun a(releasePlayer: Boolean, clearPlaylist: Boolean) {
        if (releasePlayer) release()
        if (clearPlaylist) {
            list.clear()
            current = null
            prepared = false
        }
    }

    /** Seeks to a position in ms. */
    fun a(position: Int) {
        if (prepared) player?.seekTo(position)
    }

    fun d(): Int = lastSeekPosition

    /** The download request for a track (queued at once if enqueue). */
    fun a(media: MediaMetaData, enqueue: Boolean): Request? {
        val url = media.mediaUrl ?: return null
        val request = Request(url, media.b().path)
        request.groupId = media.n
        request.tag = media.title
        if (enqueue) m.enqueue(listOf(request))
        return request
    }

    /** Queues the download of every track of list as one group. */
    fun a(list: List<MediaMetaData>, wifiOnly: Boolean, groupId: Int, tag: String) {
        m.enqueue(list.mapNotNull { media ->
            a(media, false)?.also {
                it.groupId = groupId
                it.tag = tag
                if (wifiOnly) it.networkType = NetworkType.WIFI_ONLY
            }
        })
    }

    private fun load(media: MediaMetaData, play: Boolean) {
        release()
        current = media
        n_2 = a(media, false)
        val p = MediaPlayer()
        player = p
        p.setOnPreparedListener {
            prepared = true
            if (play) {
                resume()
                callback?.playCurrent(index, media)
            } else {
                state(PlaybackState.STATE_PAUSED)
            }
        }
        p.setOnBufferingUpdateListener { _, percent -> buffered = percent }
        p.setOnCompletionListener {
            playing = false
            state(PlaybackState.STATE_STOPPED)
            callback?.playSongComplete()
        }
        p.setOnErrorListener { _, _, _ ->
            playing = false
            prepared = false
            state(PlaybackState.STATE_ERROR)
            callback?.playSongComplete()
            true
        }
        try {
            p.setDataSource(media.source)
            state(PlaybackState.STATE_BUFFERING)
            p.prepareAsync()
        } catch (e: Exception) {
            state(PlaybackState.STATE_ERROR)
            callback?.playSongComplete()
        }
    }

    private fun resume() {
        player?.start()
        playing = true
        state(PlaybackState.STATE_PLAYING)
        main.removeCallbacks(ticker)
        main.post(ticker)
    }

    private fun release() {
        main.removeCallbacks(ticker)
        player?.release()
        player = null
        prepared = false
        playing = false
    }

    private fun state(state: Int) {
        callback?.updatePlaybackState(state)
    }
}

class AudioStreamingManager private constructor(context: Context) : StreamingManager(context) {
    companion object {
        private var instance: AudioStreamingManager? = null

        /** The one manager of the application. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AudioStreamingManager {
            val current = instance
            if (current != null && current.context === context.applicationContext) return current
            return AudioStreamingManager(context).also { instance = it }
        }
    }
}
