/*
 * Covers the study rules behind the reader: Strong's markers leave the verse text but stay as
 * clickable links, cross-references come from the secondary database, highlight ranges are
 * ordered, and MultiHighlightTextView draws only the spans of its current text. Each test builds
 * its own data on the Robolectric application.
 */
package com.raltetra.bible

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raltetra.bible.model.FormattedTextRenderer
import com.raltetra.bible.util.ColorUtil
import com.raltetra.bible.util.VerseFormatter
import com.raltetra.bible.widgets.MultiHighlightTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import yuku.alkitab.util.Ari

@RunWith(RobolectricTestRunner::class)
class StudyRulesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun strongsNumbersLeaveTheVerseTextAndBecomeLinksInItsStrongsText() {
        val bible = BibleFileParser.parseStream(app.assets.open("bibles/kjv.xml"))!!
        bible.isReady = true
        val raw = "2 And the earth@[H776@] was without form; and the Spirit of God@[H430@] moved."
        val verse = parseVerses(raw, ChapterNavigator(bible, 0, 0, 1), app, bible)[0]
        // The two @[number@] markers are dropped from verse and kept in kjvStrongs, and
        // removeStrongs on kjvStrongs gives back the same plain text.
        assertEquals("2 And the earth was without form; and the Spirit of God moved.", verse.verse)
        assertEquals(raw, verse.kjvStrongs)
        assertEquals(verse.verse, ColorUtil.removeStrongs(verse.kjvStrongs))

        val tapped = ArrayList<String>()
        val listener = NoteClickSpan.SpanClickListener { text, _, type, _, _ -> tapped.add("$type $text") }
        val text = FormattedTextRenderer.render(verse.kjvStrongs, false, null, verse.ari, null, listener, verse, 0)
        // Rendering keeps the numbers but drops the marker signs, so each number runs straight on
        // from its word.
        assertEquals("2 And the earthH776 was without form; and the Spirit of GodH430 moved.", text.toString())
        // Each link span is clicked with a throwaway View, and the listener records the type and
        // text it is given.
        text.getSpans(0, text.length, NoteClickSpan::class.java).forEach { it.onClick(View(app)) }
        assertEquals(listOf("TYPE_NOTE_STRONG H776", "TYPE_NOTE_STRONG H430"), tapped)
    }

    @Test
    fun crossReferencesOfWeightThreeOrLessAreLeftOutTheRestComeHeaviestFirst() {
        val genesis11 = Ari.encode(0, 1, 1)
        val rows = AppDatabase.secondary(app).use {
            getXrefForAri(genesis11)!!.use { c ->
                generateSequence { if (c.moveToNext()) c.getInt(c.getColumnIndex("to_start")) to c.getInt(c.getColumnIndex("weight")) else null }.toList()
            }
        }
        // the weight-2 reference to Genesis 1:3 is left out
        assertEquals(listOf(Ari.encode(0, 2, 1) to 9, Ari.encode(0, 2, 2) to 6), rows)
        AppDatabase.secondary(app).use {
            // Genesis 1:1 is expected to count 1, and Genesis 1:2 to count 0.
            assertEquals(1, getXrefCount(genesis11))
            assertEquals(0, getXrefCount(Ari.encode(0, 1, 2)))
        }
    }

    @Test
    fun highlightsSortByStartThenEndAndAVerseWithoutWordsTakesNone() {
        val ranges = arrayListOf(HighlightData(4, 9, 1), HighlightData(0, 5, 2), HighlightData(0, 3, 3))
        ranges.sort()
        // Sorted by start and then by end: (0,3) with colour 3, then (0,5) with colour 2, then
        // (4,9) with colour 1.
        assertEquals(listOf(3, 2, 1), ranges.map { it.color })
        assertTrue(HighlightData(0, 3).compareTo(HighlightData(0, 5)) < 0 && HighlightData(0, 5).compareTo(HighlightData(0, 3)) > 0)

        // a verse left out of the translation, its number alone
        val omitted = Verse("21", "21").apply { highlightColor = Color.YELLOW }
        val text = VerseFormatter.applyNoteAndHighlights(omitted, true, false, 0, true, SpannableStringBuilder(omitted.verse), 1)
        // The text is only the verse number, and despite the yellow highlight colour no
        // HighlightDrawer span is added.
        assertEquals(0, text.getSpans(0, text.length, HighlightDrawer::class.java).size)
    }

    @Test
    fun theHighlightViewDrawsTheRangesOfItsOwnTextAlone() {
        var drawn = 0
        // Counts calls instead of painting, so the test can tell whether the view reached the
        // range.
        val drawer = object : HighlightDrawer(Color.YELLOW) {
            override fun draw(canvas: Canvas?, view: TextView?, xStart: Int, xEnd: Int, top: Int, bottom: Int, lineText: CharSequence?,
                              startOffset: Int, endOffset: Int, line: Int, paint: Paint?) { drawn++ }
        }
        val view = MultiHighlightTextView(app, null).apply { layoutParams = ViewGroup.LayoutParams(600, 200) }
        // Measures, lays out and draws the view into a 600 by 200 bitmap so that its drawing code
        // runs.
        fun draw() {
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 600, 200)
            view.draw(Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)))
        }
        // The span covers "In" only, and it must be drawn at least once.
        view.text = SpannableStringBuilder("In the beginning").apply { setSpan(drawer, 0, 2, 0) }
        draw()
        assertTrue(drawn > 0)

        drawn = 0
        // A plain string carries no spans, so this draw must not reach the drawer that was set on
        // the previous text.
        view.text = "And the earth"
        draw()
        assertEquals(0, drawn)
    }
}
