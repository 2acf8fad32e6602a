/*
 * Checks the study panel under a verse: Strong's numbers, cross references and footnotes. The
 * helpers find a laid-out row by the start of its verse text and click the NoteClickSpan that
 * covers a given text. They read the panel text only while its title matches and the panel is
 * visible, so Reader.await can poll until a panel opens or closes.
 */
package com.raltetra.bible

import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Strong's numbers, cross references and footnotes under a verse of the reader. */
@RunWith(RobolectricTestRunner::class)
class ReaderStudyTest {

    /**
     * Lays out the recycler, then returns the first child whose verseText starts with start. first
     * throws NoSuchElementException when no laid-out row matches, so the verse must be on screen.
     */
    private fun row(main: MainActivity, start: String): View {
        val list = Reader.lay(main.recycler)
        return (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.verseText).text.startsWith(start) }
    }

    /** Taps the link that shows this text in a text view. */
    private fun tap(view: TextView, text: String) {
        // Matches spans by the text they cover, trimmed, so spaces inside a span don't matter. The
        // cast requires the view to hold Spanned text.
        val spanned = view.text as Spanned
        spanned.getSpans(0, spanned.length, NoteClickSpan::class.java)
                .first { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString().trim() == text }
                .onClick(view)
    }

    /**
     * Gives null while the title doesn't start with the given title or strongsText isn't VISIBLE.
     * The tests use that null to await the panel opening, and wrap it in start.takeIf to await it
     * closing.
     */
    private fun panel(main: MainActivity, start: String, title: String): String? {
        val row = row(main, start)
        return row.findViewById<TextView>(R.id.strongsText).text.toString()
                .takeIf { row.findViewById<TextView>(R.id.strongs_title).text.startsWith(title) && row.findViewById<View>(R.id.strongsText).visibility == View.VISIBLE }
    }

    @Test
    fun aStrongsNumberUnderAVerseLeadsToItsEntry() {
        val main = Reader.start().get()
        // The Strong's panel is read before any tap, so it is already open and filled when the
        // reader starts.
        assertEquals("1 In the beginningH7225 GodH430 createdH1254 the heavenH8064 and the earthH776.", panel(main, "1 In the beginning", "KJV with Strong's"))
        // Tapping a number in the panel fills search_recycler. The test waits for a "Strong's
        // Dictionary" heading and taps it, and the started activity must carry "H430".
        tap(row(main, "1 In the beginning").findViewById(R.id.strongsText), "H430")
        val list = main.findViewById<android.support.v7.widget.RecyclerView>(R.id.search_recycler)
        assertNotNull(Reader.await { Reader.texts(list, R.id.chapter_text).takeIf { "Strong's Dictionary" in it } })
        Reader.tap(list, R.id.chapter_text, "Strong's Dictionary")
        assertEquals("H430", shadowOf(main).nextStartedActivity.getStringExtra(StrongsActivity.EXTRA_NUMBER))
    }

    @Test
    fun aCrossReferenceMarkListsTheReferencesAndOneJumpsThere() {
        val main = Reader.start().get()
        tap(row(main, "1 In the beginning").findViewById(R.id.verseText), "\u2021")
        // Polls past the loading placeholder; the !! fails if the references don't arrive before
        // the timeout.
        val refs = Reader.await { panel(main, "1 In the beginning", "Cross references")?.takeIf { it != "… loading …" } }!!
        // Each line is trimmed, so the comparison ignores the panel's indentation.
        assertEquals(listOf("Genesis  2 : 1", "1 Thus the heavens and the earth were finished, and all the host of them.",
                "Genesis  2 : 2   - 3", "2 And on the seventh day God ended his work which he had made; and he rested on the seventh day from all his work which he had made.",
                "3 And God blessed the seventh day, and sanctified it."), refs.trim().lines().map { it.trim() })
        // the panel shows a part of them; read-more shows them all in a popup
        Reader.settle()
        // The read-more button is awaited after settle(), since it only becomes VISIBLE once
        // layout is done.
        Reader.await { row(main, "1 In the beginning").findViewById<View>(R.id.readmore_btn).takeIf { it.visibility == View.VISIBLE } }!!.performClick()
        val popup = ShadowDialog.getLatestDialog() as MaterialDialog
        // The popup's text must end with the same references the panel showed.
        assertTrue((popup.findViewById(R.id.text_view) as TextView).text.endsWith(refs))
        popup.dismiss()
        // The row is looked up again because the earlier view may have been recycled. Tapping a
        // reference in the panel opens that chapter.
        tap(row(main, "1 In the beginning").findViewById(R.id.strongsText), "Genesis  2 : 2   - 3")
        Reader.waitFor(main, "Genesis  2")
    }

    @Test
    fun aVersesMarksStillOpenAndCloseItsPanelOnceItsRowIsRecycled() {
        val main = Reader.start().get()
        // Each triple holds a verse's start, the mark to tap and the panel title it opens: one
        // footnote and one cross-reference mark.
        for ((start, mark, title) in listOf(Triple("2 And the earth", "1", "Footnote"), Triple("1 In the beginning", "\u2021", "Cross references"))) {
            tap(row(main, start).findViewById(R.id.verseText), mark)
            assertNotNull(Reader.await { panel(main, start, title) })
            // the change is animated, then the row that showed the verse before goes back to the pool
            Reader.settle()
            // The second tap on the same mark, on the row found anew, must close the panel.
            // Success is start rather than null once panel returns null.
            tap(row(main, start).findViewById(R.id.verseText), mark)
            assertNotNull(Reader.await { start.takeIf { panel(main, start, title) == null } })
        }
    }

    @Test
    fun aFootnoteMarkShowsTheFootnote() {
        val main = Reader.start().get()
        // Tapping footnote mark "1" in verse 2 opens its footnote.
        tap(row(main, "2 And the earth").findViewById(R.id.verseText), "1")
        assertEquals("1  Or hovered over the waters", Reader.await { panel(main, "2 And the earth", "Footnote") })
    }
}
