/*
 * Exercises StrongsActivity opened on a number: the entry's heading and description, the
 * occurrence list grouped by book, the verse panel, links between entries with back navigation,
 * and a failed search. A second test calls highlightStrongs directly. The list is measured and
 * laid out by hand and polled with Reader.await, since its rows appear only after a layout and
 * after asynchronous loading.
 */
package com.raltetra.bible

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StrongsActivityTest {

    /** Runs the main looper until the value shows up or ten seconds have passed (Reader.await). */
    private fun <T> await(value: () -> T?): T? = Reader.await(10_000, value)

    /**
     * A row that is itself a TextView gives its own text; any other row is read through its
     * list_item_genre_name view, and a row lacking that view makes this throw.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as? TextView)?.text?.toString()
            ?: list.getChildAt(it).findViewById<TextView>(R.id.list_item_genre_name).text.toString() }

    @Test
    fun looksUpANumberListsItsVersesByBookAndFollowsLinksAndHistory() {
        (RuntimeEnvironment.getApplication() as App).initialize(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), StrongsActivity::class.java)
                .putExtra(StrongsActivity.EXTRA_NUMBER, "H430")
        val activity = Robolectric.buildActivity(StrongsActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.main_title)
        val description = activity.findViewById<TextView>(R.id.maindescription)
        assertTrue(title.text.toString(), title.text.contains("Hebrew: אֱלֹהִים") && title.text.contains("Transliteration: ʼĕlôhîym"))
        assertTrue(description.text.toString(), description.text.contains("KJV usage: God (2346x)"))

        // the verses holding the number, grouped by book; a tap on the group opens it
        val list = activity.findViewById<RecyclerView>(R.id.strongs_occurance_rv)
        // Under the test runner the list has no size until it is measured and laid out, and a
        // RecyclerView binds no rows before a layout pass.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        await { list.takeIf { it.childCount > 0 } }
        assertEquals(listOf("Genesis"), rows(list))
        list.getChildAt(0).performClick()
        await { list.takeIf { it.childCount > 1 } }
        // Laid out again so the rows added by the tap are bound before they are read.
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Genesis", "Genesis 1:1", "Genesis 1:2", "Genesis 1:3", "Genesis 1:4", "Genesis 1:5", "Genesis 2:2", "Genesis 2:3"), rows(list))
        // Child 6 is Genesis 2:2, since the book row comes first and the verses follow in order.
        list.getChildAt(6).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.occ_panel).visibility)
        assertTrue(activity.findViewById<TextView>(R.id.occ_verse).text.startsWith("2 And on the seventh day God ended his work"))

        // a number in the description leads to its entry; back returns to the one before
        val text = description.text as Spanned
        // single() fails the test unless the description holds exactly one link.
        val link = text.getSpans(0, text.length, NoteClickSpan::class.java).single()
        assertEquals("H1254", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        link.onClick(description)
        assertTrue(title.text.contains("בָּרָא"))
        activity.onBackPressed()    // closes the verse panel first
        activity.onBackPressed()
        assertTrue(title.text.contains("אֱלֹהִים"))

        // The search box is filled and the search button clicked; with no entry for the number,
        // the title shows the no-match text.
        activity.findViewById<TextView>(R.id.strongs_num_et).text = "H9999"
        activity.findViewById<View>(R.id.searchBtn).performClick()
        assertEquals("No Match Found.", title.text.toString())
    }

    @Test
    fun aOneCharacterReferenceInAnEntryBecomesALink() {
        var text: android.text.SpannableString? = null
        // run apart, so a search that never moves on fails the test instead of hanging it
        Thread { text = StrongsActivity.highlightStrongs("from <strong>5</strong>; a root", "#000000", null) }
                .apply { isDaemon = true; start(); join(10_000) }
        // If the thread is still running after ten seconds, text is still null and this line
        // throws, which ends the test.
        val spanned = text!!
        val links = spanned.getSpans(0, spanned.length, NoteClickSpan::class.java)
        assertEquals(listOf("5"), links.map { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() })
    }
}
