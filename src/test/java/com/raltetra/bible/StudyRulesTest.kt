package com.raltetra.bible

import android.view.View
import com.raltetra.bible.model.FormattedTextRenderer
import com.raltetra.bible.util.ColorUtil
import org.junit.Assert.assertEquals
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
        assertEquals("2 And the earth was without form; and the Spirit of God moved.", verse.verse)
        assertEquals(raw, verse.kjvStrongs)
        assertEquals(verse.verse, ColorUtil.removeStrongs(verse.kjvStrongs))

        val tapped = ArrayList<String>()
        val listener = NoteClickSpan.SpanClickListener { text, _, type, _, _ -> tapped.add("$type $text") }
        val text = FormattedTextRenderer.render(verse.kjvStrongs, false, null, verse.ari, null, listener, verse, 0)
        assertEquals("2 And the earthH776 was without form; and the Spirit of GodH430 moved.", text.toString())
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
            assertEquals(1, getXrefCount(genesis11))
            assertEquals(0, getXrefCount(Ari.encode(0, 1, 2)))
        }
    }
}
