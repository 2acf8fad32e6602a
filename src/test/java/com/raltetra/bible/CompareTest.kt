/*
 * Drives the reader's compare panel: select a verse, open the compare dialog, add a second bible,
 * then remove it. The chosen comparison bibles are stored as a string preference under
 * App.compareBiblesKey. That preference is how the added bible survives an activity recreate.
 */
package com.raltetra.bible

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CompareTest {

    /** Selects verse 1 and opens the compare panel; its rows once it holds the given count. */
    private fun compare(main: MainActivity, count: Int): LinearLayout {
        // Child 1 of the laid-out list is clicked as verse 1. The compare button then opens a
        // MaterialDialog whose rows fill in later, hence both waits.
        Reader.lay(main.recycler).getChildAt(1).performClick()
        main.findViewById<View>(R.id.compare).performClick()
        val dialog = Reader.await { ShadowDialog.getLatestDialog() as? MaterialDialog }!!
        val rows = dialog.findViewById(R.id.compare_layout_root) as LinearLayout
        assertNotNull(Reader.await { rows.takeIf { it.childCount == count } })
        return rows
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun theSecondBibleJoinsTheCompareListAndStaysThere() {
        val reader = Reader.start()
        val rows = compare(reader.get(), 1)
        assertTrue(text(rows.getChildAt(0), R.id.verse_tv).contains("In the beginning God created"))
        (rows.parent as View).findViewById<View>(R.id.add_bible).performClick()
        Reader.choose("Plain English Bible")
        assertEquals(2, rows.childCount)
        assertEquals("PEB", text(rows.getChildAt(1), R.id.bibleName))
        assertTrue(text(rows.getChildAt(1), R.id.verse_tv).contains("First of all, God made the sky"))
        // The preference holds the added bible's full name, while the row shows its short name
        // "PEB".
        assertEquals("Plain English Bible", App.instance.preferences.getString(App.compareBiblesKey, null))

        // After recreate the panel must rebuild both rows from the stored preference. Removing the
        // second row leaves that preference as an empty string.
        reader.recreate()
        Reader.waitFor(reader.get(), "Genesis  1")
        val again = compare(reader.get(), 2)
        again.getChildAt(1).findViewById<View>(R.id.remove_bible).performClick()
        assertEquals(1, again.childCount)
        assertEquals("", App.instance.preferences.getString(App.compareBiblesKey, null))
    }
}
