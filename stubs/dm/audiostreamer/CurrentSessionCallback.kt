// Stand-in for DMAudioStreamer's session callback (dm.audiostreamer, not served by any registry).
package dm.audiostreamer

interface CurrentSessionCallback {
    /** The playback state changed (android.media.session.PlaybackState.STATE_*). */
    fun updatePlaybackState(state: Int)
    /** The track played to its end. */
    fun playSongComplete()
    /** Position and length of the track in ms, and how much of it is buffered in percent. */
    fun currentSeekBarPosition(progress: Int, current: Int, duration: Int)
    /** The track at position started. */
    fun playCurrent(position: Int, data: MediaMetaData?)
    /** Moved on to the next track. */
    fun playNext(i: Int, meta: MediaMetaData?)
    /** Moved back to the previous track. */
    fun playPrevious(i: Int, meta: MediaMetaData?)
}
