/*
 * Robolectric checks of how BibleUtils.buildAudioList maps a book's chapters to a download URL, a
 * cache file and tracking keys, and of how AudioDownloadActivity.statusOf folds a group's statuses
 * into one. The King James Version is looked up after the app is initialized. Later steps change
 * that Bible's locale and catalogue fields in place, so the assertions depend on their order.
 */
package com.raltetra.bible

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.FetchGroupInfo
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The rules the audio jobs rest on: where a chapter's audio comes from and lands, and a book's status. */
@RunWith(RobolectricTestRunner::class)
class AudioRulesTest {

    private val app = App.instance.also { it.initialize(true) }
    private val bible = app.findBible("King James Version")!!

    /**
     * part is the testament index; with part 1, Matthew is numbered 40 below.
     */
    private fun chapters(book: Book, part: Int) =
        BibleUtils.buildAudioList(ArrayList(), book, 0, bible, part)

    @Test
    fun chapterAudioComesFromTheBaseUrlAndLandsUnderTheEncodedNumbers() {
        // Set before building, since the list reads the base URL from preferences.
        app.preferences.edit().putString(App.AUDIO_BASE_URL_KEY, "http://127.0.0.1:9/a/").apply()
        val genesis = chapters(bible.parts[0].books[0], 0)
        // The folder is the encoded locale and name; Genesis yields two entries, one per chapter
        // in this module.
        val folder = StringCodec.encode("en/King James Version")
        assertEquals(listOf("http://127.0.0.1:9/a/$folder/1/1.mp3", "http://127.0.0.1:9/a/$folder/1/2.mp3"),
            genesis.map { it.mediaUrl })
        // Each path segment is encoded on its own: folder, book number, then chapter. The cache
        // file has no .mp3 ending.
        assertEquals(File(app.filesDir, "audioCache/$folder/${StringCodec.encode("1")}/${StringCodec.encode("2")}"),
            genesis[1].b())
        assertEquals("book_audio_download_requested:King James Version_1", genesis[0].m)
        assertEquals("selected_mode_download_audio:King James Version", genesis[0].l)
        // n ties each chapter to its book through the book's hash code.
        assertEquals(bible.parts[0].books[0].hashCode(), genesis[0].n)
        // no Bible, no audio
        assertEquals(0, BibleUtils.buildAudioList(ArrayList(), bible.parts[0].books[0], 0, null, 0).size)

        // the New Testament counts on from the 39 books of the Old
        val matthew = chapters(bible.parts[1].books[0], 1).single()
        assertEquals("http://127.0.0.1:9/a/$folder/40/1.mp3", matthew.mediaUrl)

        // Amharic Bibles share one audio folder, whatever their name
        bible.locale = "am"
        // Only the folder changes; the book and chapter numbers in the URL stay the same.
        val amharic = StringCodec.encode("am/አማርኛ 1954")
        assertEquals("http://127.0.0.1:9/a/$amharic/40/1.mp3", chapters(bible.parts[1].books[0], 1).single().mediaUrl)

        // "ext": the host comes (encoded) from the catalogue
        bible.description = "ext"
        // The "0" after the encoded host does not appear in the URL; credits gives the folder
        // under that host.
        bible.copyright = StringCodec.encode("http://127.0.0.1:8/x") + "0"
        bible.credits = "kjv7"
        val ext = chapters(bible.parts[1].books[0], 1).single()
        assertEquals("http://127.0.0.1:8/x/kjv7/40/1.mp3", ext.mediaUrl)
        // The cache path keeps the locale plus the Bible's own name, ignoring both the external
        // folder and the shared Amharic one.
        assertEquals(File(app.filesDir, "audioCache/${StringCodec.encode("am/King James Version")}/${StringCodec.encode("40")}/${StringCodec.encode("1")}"),
            ext.b())
    }

    /**
     * One download per given status, with ids counting from 0.
     */
    private fun group(vararg statuses: Status) = FetchGroupInfo(1, statuses.mapIndexed { i, status ->
        Download(i, "u$i", "f$i", 1, null, NetworkType.ALL).also { it.status = status }
    })

    @Test
    fun aBooksStatusIsThatOfItsChaptersInOrderOfWeight() {
        // The cases rank the statuses. DOWNLOADING beats PAUSED and FAILED. PAUSED beats QUEUED
        // and COMPLETED, and QUEUED beats CANCELLED. Without these, FAILED beats CANCELLED.
        // COMPLETED comes only when every download has it. NONE next to COMPLETED gives NONE, and
        // an empty group gives null.
        assertNull(AudioDownloadActivity.statusOf(group()))
        assertEquals(Status.DOWNLOADING, AudioDownloadActivity.statusOf(group(Status.PAUSED, Status.DOWNLOADING, Status.FAILED)))
        assertEquals(Status.PAUSED, AudioDownloadActivity.statusOf(group(Status.COMPLETED, Status.PAUSED, Status.QUEUED)))
        assertEquals(Status.QUEUED, AudioDownloadActivity.statusOf(group(Status.COMPLETED, Status.QUEUED, Status.CANCELLED)))
        assertEquals(Status.COMPLETED, AudioDownloadActivity.statusOf(group(Status.COMPLETED, Status.COMPLETED)))
        assertEquals(Status.FAILED, AudioDownloadActivity.statusOf(group(Status.COMPLETED, Status.CANCELLED, Status.FAILED)))
        assertEquals(Status.CANCELLED, AudioDownloadActivity.statusOf(group(Status.COMPLETED, Status.CANCELLED)))
        assertEquals(Status.NONE, AudioDownloadActivity.statusOf(group(Status.COMPLETED, Status.NONE)))
    }
}
