/*
 * Checks how a chapter's text becomes a list of verse rows. It covers splitting raw text with
 * parseVerses, locating and reading a shipped chapter file, and merging in stored notes and
 * highlights. All tests share the KJV catalogue, parsed once per test instance from the app's
 * assets.
 */
package com.raltetra.bible

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import yuku.alkitab.util.Ari

@RunWith(RobolectricTestRunner::class)
class ChapterFileTest {

    private val app = RuntimeEnvironment.getApplication()
    private val bible = BibleFileParser.parseStream(app.assets.open("bibles/kjv.xml"))!!

    @Test
    fun splitsAChapterIntoTitleVersesFootnotesAndTheCopyrightRow() {
        val nav = ChapterNavigator(bible, 0, 0, 1)
        val text = "\uD83D\uDCD6 The Creation\n\n1 In the beginning.\n\n2 And the earth.\u20201,Or hovered\n\n" +
                "\u200B[A heading]\n\n12 Twelve.\n\n"
        val verses = parseVerses(text, nav, app, bible)
        assertEquals(listOf("", "1", "2", "", "12", ""), verses.map { it.verseNum })
        assertTrue(verses[0].isTitle)
        assertFalse(verses[1].isTitle)
        assertEquals("2 And the earth.", verses[2].verse)
        assertEquals("1,Or hovered", verses[2].footnote)
        assertEquals(Ari.encode(0, 1, 2), verses[2].ari)
        assertEquals("12 Twelve.", verses[4].verse)
        assertEquals(bible.metadata.copyright, verses.last().verse)
    }

    @Test
    fun readsTheShippedChapterFromItsEncodedPath() {
        val nav = ChapterNavigator(bible, 0, 0, 2)
        // The book folder and the chapter file name each go through StringCodec.encode, so the
        // asset path holds their encoded forms rather than the plain names.
        assertEquals("bibles/kjv/ot/${StringCodec.encode("Genesis")}/${StringCodec.encode("Genesis2.txt")}", nav.getChapterPath(bible))
        val verses = loadChapterVerses(bible, nav)
        assertEquals(listOf("1", "2", "3", ""), verses.map { it.verseNum })
        assertTrue(verses[0].verse.startsWith("1 Thus the heavens"))
        assertEquals("Genesis", verses[0].bookName)
    }

    @Test
    fun aChapterPicksUpTheNotesAndHighlightsStoredForItsVerses() {
        val nav = ChapterNavigator(bible, 0, 0, 2)
        val stored = loadChapterVerses(bible, nav)[1].apply { note = "rest"; highlightColor = 7 }
        // The edited verse's content values are written straight into the highlights table. The
        // second load therefore has to read note and colour back from the database, not from the
        // first list.
        AppDatabase.getInstance(app).use { insert("highlights", null, stored.getContentValue()) }
        val verses = loadChapterVerses(bible, nav)
        assertEquals("rest", verses[1].note)
        assertEquals(7, verses[1].highlightColor)
        assertEquals(0, verses[0].highlightColor)
    }
}
