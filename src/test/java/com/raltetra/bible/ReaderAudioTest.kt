/*
 * Plays a chapter's audio in the reader against a local AudioServer under Robolectric.
 * ShadowMediaPlayer is told in advance that each chapter URL lasts 60 seconds, so playback can
 * start without real media. Each test saves the server's URL as the audio base URL, re-initializes
 * App, starts MainActivity, waits for the chapter to load and then clicks the audio panel's
 * buttons. Polling through await advances the main looper, so posted playback work and view
 * changes become visible to the checks.
 */
package com.raltetra.bible

import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** A chapter's audio plays in the reader, streamed from the (local) audio host. */
@RunWith(RobolectricTestRunner::class)
class ReaderAudioTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and close()
     * shuts it afterwards.
     */
    private val server = AudioServer()
    /**
     * This segment is joined to the server URL to build the chapter URLs. The URL the streamer
     * uses must equal that string exactly (checked below), or the registered media info would not
     * match.
     */
    private val folder = StringCodec.encode("en/King James Version")

    @After
    fun close() = server.close()

    /**
     * Tries for up to ten seconds of wall time. Before each try it advances the main looper by 50
     * ms, and it sleeps 20 ms after a miss so background threads can run. It returns the first
     * non-null value, or null on timeout, and callers turn that null into a failure.
     */
    private fun <T> await(value: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun status(main: MainActivity) = main.findViewById<TextView>(R.id.download_status).text.toString()

    @Test
    fun playsPausesSeeksAndStopsAChapterStreamedFromTheAudioHost() {
        val url = server.url + "$folder/1/1.mp3"
        // MediaInfo(duration, preparation delay): 60000 ms long, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The URL is written before initialize(true) and setup(), so both read the local server's
        // address.
        App.instance.preferences.edit().putString(App.AUDIO_BASE_URL_KEY, server.url).apply()
        App.instance.initialize(true)
        val main = controller.setup().get()
        // A non-empty primary adapter means the chapter has loaded, so audioStreamer can be read.
        await { main.primaryFormatter?.itemCount?.takeIf { it > 0 } }
        val streamer = main.audioStreamer!!

        main.findViewById<View>(R.id.playAudio).performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.audio_control).visibility)
        main.findViewById<View>(R.id.play_pause).performClick()
        // takeIf { it } turns false into null, so await keeps polling until i() returns true.
        assertNotNull(await { streamer.i().takeIf { it } })
        assertEquals(url, streamer.n_2!!.url)
        // not downloaded: the download icon, "streaming online"
        val icon = main.findViewById<View>(R.id.download_audio)
        // The tag holds the drawable resource last set on the icon. It is awaited because the icon
        // may change after playback starts.
        assertEquals(R.drawable.ic_download_small, await { icon.getTag(R.id.id_attr_change_tag) })
        assertEquals("streaming online", status(main))

        val seekBar = main.findViewById<SeekBar>(R.id.audio_play_progress)
        // Waits for a progress of at least 10, so the bar is shown to follow playback before the
        // test pauses.
        assertNotNull(await { seekBar.progress.takeIf { it >= 10 } })

        main.findViewById<View>(R.id.play_pause).performClick()
        assertFalse(streamer.i())
        // the user drags the bar to the middle, then plays on from there
        val drag = shadowOf(seekBar).onSeekBarChangeListener
        drag.onStartTrackingTouch(seekBar)
        drag.onProgressChanged(seekBar, 50, true)
        drag.onStopTrackingTouch(seekBar)
        main.findViewById<View>(R.id.play_pause).performClick()
        // One second of looper time lets resumed playback post progress, so the bar may have
        // passed the seek point by a little. That is why 50..52 is accepted, and the message shows
        // the actual value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(streamer.i())
        assertTrue(seekBar.progress.toString(), seekBar.progress in 50..52)

        // Tearing the activity down must leave i() false.
        controller.pause().stop().destroy()
        assertFalse(streamer.i())
    }

    @Test
    fun theChapterTheReaderMovesToPlaysAndPreviousWhilePausedReloadsOnce() {
        // Chapters 1 and 2 of the first book, each given the same 60-second media info.
        val urls = (1..2).map { server.url + "$folder/1/$it.mp3" }
        for (url in urls) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        App.instance.preferences.edit().putString(App.AUDIO_BASE_URL_KEY, server.url).apply()
        App.instance.initialize(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await { main.primaryFormatter?.itemCount?.takeIf { it > 0 } }
        val streamer = main.audioStreamer!!
        main.findViewById<View>(R.id.playAudio).performClick()
        main.findViewById<View>(R.id.play_pause).performClick()
        assertNotNull(await { streamer.i().takeIf { it } })

        // While playing, moving to the next chapter must switch the streamer to chapter 2's URL
        // and keep i() true.
        main.findViewById<View>(R.id.nextFab).performClick()
        assertNotNull(await { urls[1].takeIf { streamer.i() && streamer.n_2?.url == it } })

        // Pauses first, so the previous chapter is loaded while paused.
        main.findViewById<View>(R.id.play_pause).performClick()
        main.findViewById<View>(R.id.prevFab).performClick()
        assertNotNull(await { urls[0].takeIf { streamer.n_2?.url == it } })
        // After a second of looper time, no message with updateWhat may still be queued on
        // uiHandler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(main.uiHandler.hasMessages(main.updateWhat))
    }
}
