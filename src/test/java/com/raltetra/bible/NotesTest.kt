/*
 * Tests highlights and notes on verses, with the highlights table of the app database as the
 * record checked after each action. Each test clears that table and starts the reader on Genesis 1
 * through NotesScreen. It then acts through the colour circles of the verse sheet, the highlight
 * editor dialog, NoteActivity or the notes list, and reads the rows back. Several tests start a
 * second reader to check that stored values load into its verses again. Two tests work below the
 * screens: the move of an old BookMark database by ShareSetupAction, and ColorUtil's reading and
 * writing of the ranges column.
 */
package com.raltetra.bible

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.support.design.chip.ChipGroup
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.NotesScreen.await
import com.raltetra.bible.NotesScreen.startReader
import com.raltetra.bible.NotesScreen.tapVerse
import com.raltetra.bible.util.ColorUtil
import com.raltetra.bible.widgets.MultiHighlightTextView
import org.jetbrains.anko.AnkoAsyncContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class NotesTest {

    /**
     * A getter, so each use reads App.instance afresh.
     */
    private val app get() = App.instance

    /** The highlights rows as verseNum to (colour, note, col3). */
    private fun rows(): Map<String, Triple<Int, String?, String?>> = app.database().use {
        // Reads the whole table; keyed by verseNum, so if two rows share a verseNum, associate
        // keeps the later one.
        query("highlights", null, null, null, null, null, null).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.associate {
                it.getString(it.getColumnIndex("verseNum")) to Triple(it.getInt(it.getColumnIndex("highlight")),
                        it.getString(it.getColumnIndex("note")), it.getString(it.getColumnIndex("col3")))
            }
        }
    }

    /** The highlights database outlives the test's application: each test starts without rows. */
    @Before
    fun clearHighlights() {
        // A null where clause deletes every row.
        app.database().use { delete("highlights", null, null) }
    }

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    /**
     * first throws if the chapter has no verse with that number.
     */
    private fun verseOf(main: MainActivity, number: String) = main.primaryFormatter!!.getVerses()!!.first { it.verseNum == number }

    /** The highlight editor for the verse, opened from the verse sheet, once its colours are in. */
    private fun openEditor(main: MainActivity, number: String): MaterialDialog {
        tapVerse(main, number)
        main.findViewById<View>(R.id.highlight_words).performClick()
        // The dialog fills its colour circles after it shows; waiting for children keeps addRange
        // from clicking into an empty container.
        return await { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.takeIf { (it.findViewById(R.id.colorContainer) as ViewGroup).childCount > 0 } }!!
    }

    private fun addRange(dialog: MaterialDialog, start: Int, end: Int, circle: Int) {
        // The selection on the verse text's Spannable is the range the editor takes when a colour
        // circle is tapped next.
        Selection.setSelection((dialog.findViewById(R.id.textVerse) as MultiHighlightTextView).text as Spannable, start, end)
        (dialog.findViewById(R.id.colorContainer) as ViewGroup).getChildAt(circle).performClick()
        // await { true } returns after one idle of the looper, letting the click's posted work
        // run.
        await { true }
    }

    @Test
    fun twoVersesKeepTheirColoursAfterARestart() {
        val main = startReader()
        val circles = main.findViewById<ViewGroup>(R.id.colors_container)
        tapVerse(main, "1")
        circles.getChildAt(0).performClick()
        // Waits until the row has been written before tapping the next verse.
        await { rows()["1"] }
        tapVerse(main, "2")
        circles.getChildAt(1).performClick()
        await { rows()["2"] }
        assertEquals(color(R.color.highlight_yellow), rows()["1"]!!.first)
        assertEquals(color(R.color.highlight_green), rows()["2"]!!.first)

        // A second reader loads from the database, so the colours are shown to persist beyond the
        // first activity's verses.
        val again = startReader()
        assertEquals(color(R.color.highlight_yellow), verseOf(again, "1").highlightColor)
        assertEquals(color(R.color.highlight_green), verseOf(again, "2").highlightColor)
        // the last circle clears
        tapVerse(again, "2")
        // The stored colour becomes 0 instead of the row being deleted, as the next line waits
        // for.
        again.findViewById<ViewGroup>(R.id.colors_container).let { it.getChildAt(it.childCount - 1) }.performClick()
        assertEquals(0, await { rows()["2"]?.first?.takeIf { it == 0 } })
    }

    @Test
    fun partOfAVerseTakesTwoRanges() {
        val main = startReader()
        val dialog = openEditor(main, "3")
        addRange(dialog, 2, 5, 0)
        addRange(dialog, 8, 12, 1)
        // Each added range shows as one chip.
        assertEquals(2, (dialog.findViewById(R.id.current_highlights) as ChipGroup).childCount)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        val yellow = color(R.color.highlight_yellow)
        val green = color(R.color.highlight_green)
        // The ranges column holds start,end,colour for each range, joined with @; ranges (2,5) in
        // yellow and (8,12) in green give "2,5,yellow@8,12,green" with the colour ints.
        assertEquals("2,5,$yellow@8,12,$green", await { rows()["3"] }!!.third)

        val again = startReader()
        assertEquals(listOf(HighlightData(2, 5, yellow), HighlightData(8, 12, green)), verseOf(again, "3").highlights)
    }

    @Test
    fun editorAsksForWordsAndRefusesAFifthRange() {
        val main = startReader()
        val dialog = openEditor(main, "3")
        (dialog.findViewById(R.id.colorContainer) as ViewGroup).getChildAt(0).performClick()
        await { true }
        assertEquals(main.getString(R.string.adv_highlight_selection_note), ShadowToast.getTextOfLatestToast())
        assertTrue(verseOf(main, "3").highlights.isEmpty())

        // Adds the ranges (0,2), (3,5), (6,8) and (9,11) with circles 0 to 3.
        for (i in 0 until 4) addRange(dialog, i * 3, i * 3 + 2, i)
        // A fifth range is refused with a toast, so four is the limit the verse keeps.
        addRange(dialog, 13, 15, 4)
        assertEquals(main.getString(R.string.adv_highlight_max_allowed_note), ShadowToast.getTextOfLatestToast())
        // The ranges are already on the verse while the dialog is open; pressing cancel takes them
        // off and writes nothing.
        assertEquals(4, verseOf(main, "3").highlights.size)
        // Cancel puts the verse back as it was
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        assertTrue(verseOf(main, "3").highlights.isEmpty())
        assertNull(rows()["3"])
    }

    @Test
    fun aNoteIsWrittenOnAVerse() {
        val main = startReader()
        tapVerse(main, "4")
        main.findViewById<View>(R.id.note).performClick()
        // The reader starts the note screen for a result; NoteActivity is built from that same
        // intent.
        val started = shadowOf(main).nextStartedActivityForResult
        val note = Robolectric.buildActivity(NoteActivity::class.java, started.intent).setup().get()
        // The note screen opens with editing on.
        assertTrue(note.editToggle!!.isChecked)
        note.findViewById<EditText>(R.id.note_et).setText("Light and darkness")
        shadowOf(note).clickMenuItem(R.id.menu_save_note)
        assertEquals("successfully saved", ShadowToast.getTextOfLatestToast())
        assertEquals("Light and darkness", rows()["4"]!!.second)
        // Hands the result back to the reader, which then finishes the flow it started.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)

        val again = startReader()
        assertEquals("Light and darkness", verseOf(again, "4").note)
        // the reader shows the note's link after the verse
        val row = NotesScreen.lay(again.recycler).findViewHolderForAdapterPosition(again.primaryFormatter!!.getVerses()!!.indexOf(verseOf(again, "4")))!!
        // After a restart the verse's row ends with the note marker character.
        assertTrue(NotesScreen.text(row.itemView, R.id.verseText).endsWith("\uD83D\uDD16"))
        // the link opens the note on its verse
        val text = row.itemView.findViewById<TextView>(R.id.verseText).text as Spanned
        // The marker is two chars (a surrogate pair), and single() requires exactly one
        // NoteClickSpan over them.
        text.getSpans(text.length - 2, text.length, NoteClickSpan::class.java).single().onClick(row.itemView)
        assertEquals(NoteActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        // Clicking the link also makes this verse the app's current verse.
        assertEquals("4", app.currentVerse!!.verseNum)
    }

    @Test
    fun notesListOpensAVerseAndDeletesOne() {
        val main = startReader()
        app.database().use {
            // Rows are inserted directly, without the reader's UI.
            updateOrInsert("highlights", null, verseOf(main, "1").apply { highlightColor = Color.YELLOW })
            updateOrInsert("highlights", null, verseOf(main, "2").apply { note = "formless" })
        }
        main.findViewById<View>(R.id.menu_highlights).performClick()
        val list = Robolectric.buildActivity(NoteVieweActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits until the list has loaded both rows.
        val rows = await { list.findViewById<RecyclerView>(R.id.notesRecycler).takeIf { it.adapter!!.itemCount == 2 } }!!
        NotesScreen.lay(rows)
        // newest first: the note, then the highlight
        assertEquals("formless", NotesScreen.text(rows.getChildAt(0), R.id.note_tv))
        // Selects the highlight row; open then starts the reader with that verse's number as the
        // extra.
        rows.getChildAt(1).performClick()
        list.findViewById<View>(R.id.open).performClick()
        val reader = shadowOf(list).nextStartedActivity
        assertEquals(MainActivity::class.java.name, reader.component!!.className)
        assertEquals("1", reader.getStringExtra(MainActivity.stringExtraKey))

        // The fab deletes the selected row, the highlight on verse 1, leaving only the note on
        // verse 2.
        list.findViewById<View>(R.id.fab).performClick()
        await { rows.adapter!!.itemCount.takeIf { it == 1 } }
        assertEquals(setOf("2"), rows().keys)
    }

    @Test
    fun oldBookmarksMoveIntoTheHighlightsOnce() {
        // Creates the old database where the migration looks for it; the databases folder may not
        // exist yet.
        val file = app.getDatabasePath("BookMarkDB").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE BookMark (Language INTEGER, Verse TEXT, Chapter INTEGER, BookPosition INTEGER," +
                    " BiblePart INTEGER, BookName TEXT, Notes TEXT)")
            // The old schema keeps the verse as text that begins with its number; the migrated row
            // gets verseNum "3" and the Notes text "light".
            it.execSQL("INSERT INTO BookMark VALUES (1, '3 And God said, Let there be light', 1, 0, 0, 'Genesis', 'light')")
        }
        // Construction runs the migration here, before the checks.
        ShareSetupAction(AnkoAsyncContext(WeakReference(app)))
        // The old file is deleted after moving its rows, which is what makes a second run do
        // nothing.
        assertFalse(file.exists())
        // The migrated row gets a fixed colour, the old note and an empty ranges column.
        assertEquals(mapOf("3" to Triple(Color.parseColor("#76ffd621"), "light", "")), rows())
        // a second start finds no old database and changes nothing
        ShareSetupAction(AnkoAsyncContext(WeakReference(app)))
        assertEquals(1, rows().size)
    }

    @Test
    fun rangesColumnIsReadAndWrittenBack() {
        val verse = Verse("2", "2 And the earth was without form", 1, false, 0, 0, "King James Version", "Genesis")
        verse.highlights.add(HighlightData(1, 2, 3))
        // The malformed middle entry is skipped, and the range present before the call, (1,2,3),
        // is gone, leaving only the two parsed ones.
        ColorUtil.parseColors("4,9,-256@bad@12,20,${0x7f00ff00}", verse.highlights, true)
        assertEquals(listOf(HighlightData(4, 9, -256), HighlightData(12, 20, 0x7f00ff00)), verse.highlights)
        // getContentValue writes the ranges back in the same comma and @ form.
        assertEquals("4,9,-256@12,20,${0x7f00ff00}", verse.getContentValue().getAsString("col3"))
        // A null column with false leaves the list as it was.
        ColorUtil.parseColors(null, verse.highlights, false)
        assertEquals(2, verse.highlights.size)
    }
}
