package com.raltetra.bible

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.google.gson.Gson
import com.raltetra.bible.recievers.BootReceiver
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2.FetchGroup
import com.tonyodev.fetch2core.FetchObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The download manager fetches a book's chapters from the (local) audio host. */
@RunWith(RobolectricTestRunner::class)
class AudioDownloadTest {

    private val server = AudioServer()
    private val activity by lazy { Robolectric.buildActivity(AudioDownloadActivity::class.java).setup().get() }

    @Before
    fun open() {
        App.instance.preferences.edit().putString(App.AUDIO_BASE_URL_KEY, server.url).apply()
        App.instance.initialize(true)
    }

    @After
    fun close() = server.close()

    private fun <T> await(value: () -> T?): T? {
        // The wait gives up after 30 seconds and returns null, so assertNotNull fails and the test
        // does not hang.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs the callbacks posted by the downloads. The sleep gives
            // their worker threads time to go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun row(name: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.audio_rv)
        // A list outside a window lays out no rows unless measured and laid out by hand. 4000 px
        // is tall enough for the rows looked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            // a row that a change animation is replacing has no position any more
            .first { list.getChildViewHolder(it).adapterPosition != RecyclerView.NO_POSITION &&
                    it.findViewById<TextView>(R.id.short_name).text == name }
    }

    private fun item(name: String) = activity.adapter!!.items!!.first { it.book.name == name }

    private fun answer(action: DialogAction) {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(action).performClick()
    }

    private fun chapterFile(book: Int = 40): File {
        val bible = App.instance.findBible("King James Version")!!
        val folder = StringCodec.encode("en/King James Version")
        assertEquals(bible.locale, "en")
        // Every path segment is encoded, as the app writes it. The locale check above keeps the
        // folder name in line with the Bible.
        return File(App.instance.filesDir, "audioCache/$folder/${StringCodec.encode("$book")}/${StringCodec.encode("1")}")
    }

    @Test
    fun downloadsABookIntoTheAudioCacheAndDeletesIt() {
        // Matthew's settings: not downloaded yet; "Download"
        row("Matthew").findViewById<View>(R.id.dl_setting).performClick()
        answer(DialogAction.NEUTRAL)
        assertNotNull(await { item("Matthew").status.takeIf { it == Status.COMPLETED } })
        // Matthew has one chapter in this Bible, so one request is the whole book.
        assertEquals(listOf("/${StringCodec.encode("en/King James Version")}/40/1.mp3"), server.requests)
        assertTrue(AudioServer.MP3.contentEquals(chapterFile().readBytes()))
        assertEquals("COMPLETED", row("Matthew").findViewById<TextView>(R.id.status_text).text.toString())

        // the reader plays Matthew 1 from its file, "offline"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chapterFile().path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        App.instance.navigator.select(1, 0, 1)
        val reader = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        reader.findViewById<View>(R.id.playAudio).performClick()
        reader.findViewById<View>(R.id.play_pause).performClick()
        assertEquals("offline", await { reader.findViewById<TextView>(R.id.download_status).text.takeIf { it == "offline" } })
        // Still one request, so the chapter was played from its file.
        assertEquals(1, server.requests.size)

        // the apocrypha has no audio; Genesis was never asked for
        assertFalse(activity.adapter!!.items!!.any { it.book.name == "1 Esdras" })
        assertEquals("NOT STARTED", row("Genesis").findViewById<TextView>(R.id.status_text).text.toString())

        row("Matthew").findViewById<View>(R.id.dl_setting).performClick()
        answer(DialogAction.NEGATIVE)
        assertNotNull(await { row("Matthew").findViewById<TextView>(R.id.status_text).text.takeIf { it == "NOT STARTED" } })
        assertFalse(chapterFile().exists())
    }

    @Test
    fun aDownloadTheServerRefusesShowsAsFailedAndIsRetried() {
        server.failing = true
        row("Matthew").findViewById<View>(R.id.dl_btn).performClick()
        assertNotNull(await { item("Matthew").status.takeIf { it == Status.FAILED } })
        assertEquals("FAILED", row("Matthew").findViewById<TextView>(R.id.status_text).text.toString())
        assertFalse(chapterFile().exists())

        server.failing = false
        row("Matthew").findViewById<View>(R.id.dl_setting).performClick()
        answer(DialogAction.POSITIVE)
        assertNotNull(await { item("Matthew").status.takeIf { it == Status.COMPLETED } })
        assertTrue(chapterFile().exists())

        // a tap on a row the list is redrawing finds no item and changes nothing
        val button = row("Matthew").findViewById<View>(R.id.dl_btn)
        activity.adapter!!.notifyDataSetChanged()
        button.performClick()
        assertEquals(Status.COMPLETED, item("Matthew").status)
    }

    @Test
    fun theNewTestamentDownloadOfAWholeBibleStartsAtMatthew() {
        // a whole Bible's list: the 39 books before Matthew stand for the Old Testament
        val before = List(39) { item("Genesis").copy() }
        activity.adapter!!.items = ArrayList(before + item("Matthew"))
        activity.findViewById<View>(R.id.dl_nt).performClick()
        answer(DialogAction.POSITIVE)
        assertNotNull(await { item("Matthew").status.takeIf { it == Status.COMPLETED } })
        assertTrue(before.all { it.status == null })
        assertEquals(listOf("/${StringCodec.encode("en/King James Version")}/40/1.mp3"), server.requests)
    }

    @Test
    fun theBootReceiverResumesADownloadCutShortByTheReboot() {
        // the download list of the run before: Genesis 1 under way when the device went off
        val cut = Download(1, server.url + "1/1.mp3", chapterFile(1).path, 1, "Genesis", NetworkType.ALL).apply { status = Status.DOWNLOADING }
        // Written where the downloads of the run before are kept, marked as under way, so the
        // receiver finds it to resume.
        File(App.instance.filesDir, "fetch2-audio.json").writeText(Gson().toJson(arrayOf(cut)))
        var done = false
        // The observer sets done once the group holds a completed download; the wait below polls
        // it.
        Fetch.getDefaultInstance().addGroupObserver(1, object : FetchObserver<FetchGroup> { override fun onChanged(t: FetchGroup) { done = t.completedDownloads.isNotEmpty() } })
        BootReceiver().onReceive(App.instance, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNotNull(await { done.takeIf { it } })
        assertTrue(AudioServer.MP3.contentEquals(chapterFile(1).readBytes()))
    }
}
