/*
 * Tests chapter navigation. The first test opens Matthew 1 from the table of contents and moves to
 * the next chapter with the next button. It checks that the list's change notifications add up to
 * the new item count and that the chapter survives recreation. The second test drives
 * ChapterNavigator directly on the King James Version with part, chapter and verse indices, and
 * traces how they wrap at both ends.
 */
package com.raltetra.bible

import android.support.v7.widget.RecyclerView
import android.view.View
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Test
    fun theTableOfContentsOpensAnotherBookAndNextMovesOnAChapter() {
        val reader = Reader.start()
        val main = reader.get()
        // Tapping the title opens the table of contents; nt_button then switches its books list.
        main.findViewById<View>(R.id.title_view).performClick()
        main.findViewById<View>(R.id.nt_button).performClick()
        Reader.tap(main.findViewById(R.id.books_recycler), R.id.title_tv, "Matthew")
        Reader.tap(main.findViewById(R.id.chapters_recycler), R.id.title_tv, "1")
        Reader.waitFor(main, "Matthew  1")
        // Choosing a chapter closes the table of contents.
        assertEquals(View.GONE, main.findViewById<View>(R.id.tocView).visibility)
        assertTrue(Reader.verses(main)[1].startsWith("1 The book of the generation of Jesus Christ"))

        // the list is told of each change: the old rows removed, the new ones inserted
        val formatter = main.primaryFormatter!!
        // Starts from the current count; the observer applies each notification, so told ends as
        // the count the list would believe.
        var told = formatter.itemCount
        formatter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told = formatter.itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
        })
        main.findViewById<View>(R.id.nextFab).performClick()
        Reader.waitFor(main, "1 Esdras  1")
        // Equal only if the removals and insertions reported on the move add up to the formatter's
        // real new count.
        assertEquals(formatter.itemCount, told)

        // recreate destroys and rebuilds the activity; the reader must come back on the same
        // chapter.
        reader.recreate()
        assertEquals("1 Esdras  1", Reader.waitFor(reader.get(), null))
    }

    @Test
    fun previousAndNextChapterWrapAroundAtTheEndsOfTheBible() {
        App.instance.initialize(true)
        // Starts at part 0, chapter 0, verse 1.
        val nav = ChapterNavigator(App.instance.findBible("King James Version"), 0, 0, 1)
        nav.nextVerse()
        assertEquals(listOf(0, 0, 2), listOf(nav.partIndex, nav.chapterIndex, nav.verseIndex))
        nav.nextVerse()
        // From (0, 0, 2), the next step leaves part 0 and lands on (1, 0, 1).
        assertEquals(listOf(1, 0, 1), listOf(nav.partIndex, nav.chapterIndex, nav.verseIndex))
        nav.select(2, 0, 1)
        nav.nextVerse()
        // From (2, 0, 1), next wraps round to the start, (0, 0, 1).
        assertEquals(listOf(0, 0, 1), listOf(nav.partIndex, nav.chapterIndex, nav.verseIndex))
        nav.previousVerse()
        // And previous from the start wraps back to (2, 0, 1).
        assertEquals(listOf(2, 0, 1), listOf(nav.partIndex, nav.chapterIndex, nav.verseIndex))
    }
}
