// Stand-in for DMAudioStreamer's session callback (dm.audiostreamer, not served by any registry).
package dm.audiostreamer

interface k {
    /** The playback state changed (android.media.session.PlaybackState.STATE_*). */
    fun a(state: Int)
    /** The track played to its end. */
    fun a()
    /** Position and length of the track in ms, and how much of it is buffered in percent. */
    fun a(progress: Int, current: Int, duration: Int)
    /** The track at position started. */
    fun a(position: Int, data: MediaMetaData?)
    /** Moved on to the next track. */
    fun b(i: Int, meta: MediaMetaData?)
    /** Moved back to the previous track. */
    fun c(i: Int, meta: MediaMetaData?)
}
