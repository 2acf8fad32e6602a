// Stand-in for DMAudioStreamer's MediaMetaData (dm.audiostreamer, not served by any registry): one
// track of a playlist, with the setters the app calls by their obfuscated names.
package dm.audiostreamer

import java.io.File

class MediaMetaData {
    /** Key of the Bible's audio mode preference. */
    var l: String = ""
    /** Key of the book's "download requested" preference. */
    var m: String = ""
    /** Download group (the book's hash). */
    var n: Int = 0
    /** Chapter number. */
    var o: Int = 0

    private var artUrl: String? = null
    private var album: String? = null
    private var mediaId: String? = null
    var title: String? = null
        private set
    var mediaUrl: String? = null
        private set
    private var file: File? = null
    private var playLocalFile = false

    fun a(artUrl: String) { this.artUrl = artUrl }
    fun b(album: String) { this.album = album }
    fun c(mediaId: String) { this.mediaId = mediaId }
    fun d(title: String) { this.title = title }
    fun e(mediaUrl: String) { this.mediaUrl = mediaUrl }
    /** Where the downloaded copy of the track lives. */
    fun a(file: File) { this.file = file }
    fun b(): File = file!!
    /** true: play the downloaded copy when there is one. */
    fun a(playLocalFile: Boolean) { this.playLocalFile = playLocalFile }

    /** What the player opens: the downloaded file if wanted and present, else the URL. */
    val source: String?
        get() = file?.takeIf { playLocalFile && it.exists() }?.path ?: mediaUrl
}
