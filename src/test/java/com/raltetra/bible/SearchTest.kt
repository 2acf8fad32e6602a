/*
 * Tests the search screen. Text is typed and the IME search action runs, then the "Found" badge
 * and the result headings are read. Scope and mode are narrowed through the fake spinners and
 * Reader.choose. A result opens its chapter and closes the search, while a reference or a bare
 * number gives an item that jumps to a chapter or a Strong's entry.
 */
package com.raltetra.bible

import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private fun list(main: MainActivity) = main.findViewById<RecyclerView>(R.id.search_recycler)
    /**
     * Result headings with surrounding spaces trimmed.
     */
    private fun heads(main: MainActivity) = Reader.texts(list(main), R.id.chapter_text).map { it.trim() }

    /** Types the text in the search field, runs the search and waits for its count. */
    private fun search(main: MainActivity, text: String): String {
        // Fires the IME search action as the keyboard's search key would. The returned count comes
        // from the first badge text starting with "Found"; the !! fails on timeout.
        val field = main.findViewById<EditText>(R.id.search_ET)
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return Reader.await { main.findViewById<TextView>(R.id.search_badge).text.toString().takeIf { it.startsWith("Found") } }!!
    }

    private fun pick(main: MainActivity, button: Int, item: String) {
        // The button opens a chooser, and Reader.choose picks the item with that text.
        main.findViewById<View>(button).performClick()
        Reader.choose(item)
    }

    @Test
    fun findsTheVersesOfAWordNarrowsByScopeAndModeAndOpensAResult() {
        val main = Reader.start().get()
        main.findViewById<View>(R.id.action_search).performClick()

        assertEquals("Found: 7 verses", search(main, "God"))
        assertEquals(listOf("Genesis  1:1", "Genesis  1:2", "Genesis  1:3", "Genesis  1:4", "Genesis  1:5", "Genesis  2:2", "Genesis  2:3"), heads(main))
        // The first result's BackgroundColorSpans must cover only the searched word.
        val text = Reader.lay(list(main)).getChildAt(0).findViewById<TextView>(R.id.verseText).text as Spanned
        val marks = text.getSpans(0, text.length, BackgroundColorSpan::class.java).map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
        assertEquals(listOf("God"), marks)

        // the heading of Matthew 1 holds both words too
        assertEquals("Found: 4 verses", search(main, "of the"))
        // "Matthew  1:" has no verse number: it is the chapter heading match.
        assertEquals(listOf("Genesis  1:2", "Genesis  2:1", "Matthew  1:", "Matthew  1:1"), heads(main))
        // Old Testament scope plus exact-phrase mode leaves one match.
        pick(main, R.id.search_location_fake_spinner, "Old Testament")
        pick(main, R.id.search_type_fake_spinner, "Exact phrase")
        assertEquals("Found: 1 verses", search(main, "of the"))

        // a result opens its chapter in the reader, the search closes
        Reader.tap(list(main), R.id.verseText, "2 And the earth")
        Reader.waitFor(main, "Genesis  1")
        assertEquals(View.GONE, main.findViewById<View>(R.id.search_view).visibility)
        // Verse 2 was tapped, and the navigator holds verseIndex 1.
        assertEquals(1, main.navigator.verseIndex)

        // an empty search finds nothing
        main.findViewById<View>(R.id.action_search).performClick()
        // Empty text still runs a search and reports zero.
        assertEquals("Found: 0 verses", search(main, ""))

        // back closes the search and shows the reader again
        main.onBackPressed()
        assertEquals(View.GONE, main.findViewById<View>(R.id.search_view).visibility)
        assertEquals(View.VISIBLE, main.splitLayout().visibility)
    }

    @Test
    fun goesToAReferenceOrAStrongsEntry() {
        val main = Reader.start().get()
        main.findViewById<View>(R.id.action_search).performClick()
        // "genesis 2 3" is read as a reference and offered as an "Open chapter" item, which opens
        // Genesis 2.
        search(main, "genesis 2 3")
        assertNotNull(Reader.await { heads(main).takeIf { "Open chapter" in it } })
        Reader.tap(list(main), R.id.chapter_text, "Open chapter")
        Reader.waitFor(main, "Genesis  2")

        main.findViewById<View>(R.id.action_search).performClick()
        // A bare number with no H or G prefix gives the Greek entry G11 first, and its heading
        // starts StrongsActivity with that number.
        search(main, "11")
        assertNotNull(Reader.await { heads(main).takeIf { "Strong's Dictionary" in it } })
        assertEquals("G11 Greek (no H or G given): Ἀβραάμ Abraám", Reader.texts(list(main), R.id.verseText)[0])
        Reader.tap(list(main), R.id.chapter_text, "Strong's Dictionary")
        val started = shadowOf(main).nextStartedActivity
        assertEquals(StrongsActivity::class.java.name, started.component!!.className)
        assertEquals("G11", started.getStringExtra(StrongsActivity.EXTRA_NUMBER))
    }
}
