/*
 * Covers the verse of the day held by App, the home-screen widget that shows it, and the widget's
 * choice of calendar. The verse is picked once and reused until a new one is asked for. The widget
 * reads that same verse, links to MainActivity at its chapter, and redraws on reload.
 */
package com.raltetra.bible

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.appwidget.Widget
import com.raltetra.bible.appwidget.WidgetUpdateService
import com.raltetra.bible.util.ColorUtil
import org.joda.time.DateTime
import org.joda.time.chrono.EthiopicChronology
import org.joda.time.format.DateTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DailyVerseTest {
    private val app = RuntimeEnvironment.getApplication() as App

    private fun <T> await(value: () -> T?): T? = Reader.await(10_000, value)

    @Test
    fun theVerseOfTheDayIsAVerseOfTheReadingBibleKeptUntilTheNextIsAsked() {
        app.initialize()
        // Passing true asks for a fresh pick. The later call with false must hand back the very
        // same object, not a re-read copy.
        val verse = app.findCurrentVerse(true)!!
        val sample = listOf("Genesis 1:1", "Genesis 1:2", "Genesis 1:3", "Genesis 1:4", "Genesis 1:5", "Genesis 2:1",
                "Genesis 2:2", "Genesis 2:3", "Matthew 1:1", "Matthew 1:2", "1 Esdras 1:1")
        val reference = "${verse.bookName} ${verse.chapter}:${verse.verseNum}"
        assertTrue(reference, reference in sample)
        // The stored verse text keeps its leading number, so verse "3" must start with "3 ".
        assertTrue(verse.verse, verse.verse.startsWith(verse.verseNum + " "))
        assertSame(verse, app.findCurrentVerse(false))
    }

    @Test
    fun theWidgetShowsTheVerseOfTheDayReloadsAndOpensTheReaderAtIt() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // Makes every update build a new view. The reload check at the end relies on this to tell
        // the old view from the new one by identity.
        manager.setAlwaysRecreateViewsDuringUpdate(true)
        val id = manager.createWidget(Widget::class.java, R.layout.widget_daily_bible)
        val view = await { manager.getViewFor(id).takeIf { it.findViewById<TextView>(R.id.verse_tv).text.isNotEmpty() } }!!
        val verse = app.findCurrentVerse(false)!!
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        // Style "F-" is a full date with no time part, printed here for Locale.US.
        assertEquals(DateTimeFormat.forStyle("F-").withLocale(Locale.US).print(DateTime()), text(R.id.date_tv))
        // shown without its formatting codes (the red-letter marks of Genesis 1:3)
        assertTrue(text(R.id.verse_tv), text(R.id.verse_tv).isNotBlank() && ColorUtil.formatText(verse.verse).contains(text(R.id.verse_tv)))
        assertEquals(BibleTextUtils.formatReference(verse), text(R.id.verse_info))

        view.findViewById<View>(R.id.open).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        // The reader title puts two spaces between book name and chapter, as in "Genesis  1".
        val chapter = "${verse.bookName}  ${verse.chapter}"
        assertEquals(chapter, await { main.findViewById<TextView>(R.id.title_view).text.toString().takeIf { it == chapter } })

        view.findViewById<View>(R.id.reload).performClick()
        assertNotSame(view, await { manager.getViewFor(id).takeIf { it !== view } })
    }

    @Test
    fun theWidgetDateIsEthiopicForAmharicTigrinyaAndOromo() {
        // Each of these languages, paired with country ET, must map to the Ethiopic chronology,
        // while a US English locale gets no chronology at all.
        for (language in listOf("am", "ti", "om")) assertTrue(WidgetUpdateService.getChronology(Locale(language, "ET")) is EthiopicChronology)
        assertNull(WidgetUpdateService.getChronology(Locale("en", "US")))
    }
}
