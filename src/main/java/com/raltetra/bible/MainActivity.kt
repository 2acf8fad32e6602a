package com.raltetra.bible

import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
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

    val uiHandler = Handler()
    val updateWhat = 1

    var isAudioActive = false
    var audioStreamer: dm.audiostreamer.h? = null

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
        refreshPassage()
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

    // ---- The verse image (J31) ----

    /** The first verse selected in the reader: the one the image creator draws. */
    val currentVerse: Verse?
        get() {
            val formatter = primaryFormatter ?: return null
            val selected = formatter.getSelectedPositions()
            for (i in 0 until selected.size()) if (selected.valueAt(i)) return formatter.getVerse(selected.keyAt(i))
            return null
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
