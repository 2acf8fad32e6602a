package com.raltetra.bible

import android.content.SharedPreferences
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.audiostream.widgets.PlayPauseView
import com.raltetra.bible.model.BackgroundRunner
import com.raltetra.bible.model.BibleFolders
import com.raltetra.bible.util.JavaUtils
import yuku.alkitab.util.Ari
import java.io.File

/**
 * The reader: the chapter at the app's reading position, one verse a row.
 */
class MainActivity : AppCompatActivity() {

    lateinit var recycler: RecyclerView
    var primaryFormatter: VerseAdapter2? = null
    var titleView: TextView? = null
    var bottomTitle: TextView? = null
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /** updateWhat: show the chapter again (after the audio of the chapter left was paused). */
    val uiHandler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == updateWhat) refreshPassage()
        true
    }
    val updateWhat = 1

    var isAudioActive = false
    var audioStreamer: dm.audiostreamer.h? = null

    /** 300 ms after a track starts: whether it plays from a download ("offline") or streams. */
    val msg_progress = 2
    val progress_handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == msg_progress) BackgroundRunner.execute(PlaybackStarter(this))
        true
    }

    /** Length of the loaded track in ms; the seek bar's percent is taken of it. */
    val maxProgress: Int
        get() = audioStreamer?.duration ?: 0

    private val viewCache = HashMap<Int, View>()

    /** The verse to scroll to once the chapter is shown; 0 for none. */
    private var pendingScroll = 0

    val navigator: ChapterNavigator
        get() = App.instance.navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        titleView = findViewById(R.id.title_view)
        recycler = findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        primaryFormatter = VerseAdapter2(this, ArrayList())
        recycler.adapter = primaryFormatter
        setUpAudio()
        refreshPassage()
    }

    /** The audio bar: play/pause, seek bar, download state; shown by the Audio button. */
    private fun setUpAudio() {
        val streamer = dm.audiostreamer.h_2.a(this)
        streamer.setCallback(AudioStreamListener(this))
        audioStreamer = streamer
        navigator.setAutoLoad(true)
        navigator.refreshMediaList()
        findViewById<View>(R.id.playAudio).setOnClickListener(AudioControlToggleListener(this))
        findViewById<View>(R.id.play_pause).setOnClickListener(PlayPauseClickListener(this))
        findViewById<SeekBar>(R.id.audio_play_progress).setOnSeekBarChangeListener(AudioSeekBarListener(this))
        findViewById<View>(R.id.download_audio).setOnClickListener(OpenAudioDownloadClickListener(this))
        findViewById<View>(R.id.audio_close).setOnClickListener(MainActivityClickListener3(this))
    }

    override fun onDestroy() {
        AudioStopAction(this).invoke()
        super.onDestroy()
    }

    /** A view of the reader's layout, looked up once. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T = viewCache.getOrPut(id) { findViewById(id) } as T

    fun getPrefs(): SharedPreferences = App.instance.preferences

    /** Where the user let go of the seek bar, in percent. */
    fun setAudioState(progress: Int) {
        audioStreamer?.lastSeekPosition = progress
    }

    /** Audio goes on while the screen is only being recreated (turned). */
    fun keepsAudioPlaying(): Boolean = isChangingConfigurations

    fun hideAudioControl() {
        findViewById<View>(R.id.audio_control).animate().alpha(0f).setDuration(300)
                .setListener(AudioControlHideListener(this))
    }

    /** The play/pause button and the loading ring follow the player; playing makes audio follow the chapter. */
    fun handlePlaybackState(state: Int) {
        val button = findViewById<PlayPauseView>(R.id.play_pause)
        findViewById<View>(R.id.audio_loading_progress).visibility =
                if (state == PlaybackState.STATE_BUFFERING) View.VISIBLE else View.INVISIBLE
        when (state) {
            PlaybackState.STATE_PLAYING -> {
                isAudioActive = true
                button.animateToPause()
            }
            PlaybackState.STATE_PAUSED -> button.animateToPlay()
            PlaybackState.STATE_STOPPED, PlaybackState.STATE_ERROR -> {
                isAudioActive = false
                button.animateToPlay()
            }
        }
    }

    /**
     * Loads the chapter at the reading position off the main thread and shows it.
     */
    fun refreshPassage() {
        BackgroundRunner.execute(VerseLoaderRunnable(this, pendingScroll, true))
    }

    fun reloadBible(scrollToTop: Boolean) {
        navigator.setBible(navigator.bible)
        if (scrollToTop) pendingScroll = 0
        refreshPassage()
    }

    /** The verses of the current chapter of a Bible read from its chapter files. */
    fun parseVerses(bible: Bible?): ArrayList<Verse> =
            if (bible == null) ArrayList() else loadChapterVerses(bible, navigator)

    /**
     * The verses of the current chapter of a Bible read from a module, verse by verse until the
     * module has no more.
     */
    fun populateParts(bible: Bible?): ArrayList<Verse> {
        val verses = ArrayList<Verse>()
        val b = bible ?: return verses
        normalizeBible(b)
        val book = navigator.getAbsoluteBookIndex(b)
        val chapter = navigator.verseIndex
        val bookName = navigator.getBook(b)?.displayName
        var number = 1
        while (true) {
            val ari = Ari.encode(book, chapter, number)
            val text = b.encryption?.getVerseText(ari) ?: break
            verses.add(Verse(number.toString(), text, chapter, false, navigator.chapterIndex, navigator.partIndex, b.name, bookName).apply {
                iSyesBible = true
                this.ari = ari
            })
            number++
        }
        saveVerses(verses, this)
        return verses
    }

    /** Selects the verse in the given row of the reader. */
    fun selectChapter(position: Int) {
        primaryFormatter?.setVerseSelected(position, true)
    }

    fun resetPendingScroll() {
        pendingScroll = 0
    }

    /**
     * Scrolls the reader to the row of the verse numbered verseNum and, when flash is set, flashes
     * it.
     */
    fun scrollToVerse(verseNum: String, flash: Boolean) {
        val formatter = primaryFormatter ?: return
        val position = formatter.findVersePosition(verseNum)
        if (position < 0) return
        recycler.scrollToPosition(position)
        if (flash) formatter.flashVerse(position)
    }

    fun finishAudioUpdate() {
        App.setLaunched(false)
    }

    companion object {
        /** Where Bibles that are not in the assets keep their chapter files. */
        @JvmStatic
        val bibleAssetDir: File
            get() = BibleFolders.getZoeExplodedDir()

        @JvmStatic
        fun refresh(activity: MainActivity) {
            activity.refreshPassage()
        }

        /**
         * A Bible read from a module gets its module opened, so its books are known.
         */
        @JvmStatic
        fun normalizeBible(bible: Bible) {
            val language = bible.language ?: return
            if (bible.encryption == null) {
                BibleFileParser.attachResource(bible, JavaUtils.openYesBible(language))
            }
        }
    }
}
