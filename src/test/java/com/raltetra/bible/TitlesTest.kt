/*
 * Drives titles, which are named sets of verses saved as files. The tests add verses chosen in the
 * reader to a new title, share a title's file, rename a title, remove a verse, open a verse or its
 * note, delete a title, refuse an empty name, and save a title with its notes and highlights.
 * Activities are built one at a time with Robolectric, and results and started intents are passed
 * between them by hand. NotesScreen.await waits on asynchronous loading, and lists go through
 * NotesScreen.lay before their rows are read.
 */
package com.raltetra.bible

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TitlesTest {

    /**
     * This is a getter, so each use reads App.instance as it is at that moment.
     */
    private val app get() = App.instance

    /**
     * Makes a verse numbered n whose text starts with n; the other constructor arguments are
     * fixed.
     */
    private fun verse(n: Int, text: String) = Verse("$n", "$n $text", 1, false, 0, 0, "King James Version", "Genesis")

    /** The text field and the positive button of the Anko dialog that is showing. */
    private fun dialogInput(): Pair<EditText, View> {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // single() fails unless the dialog holds exactly one EditText.
        val field = NotesScreen.findAll(dialog.window!!.decorView).filterIsInstance<EditText>().single()
        return field to dialog.getButton(DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun selectedVersesGoIntoANewTitleThatIsShared() {
        val main = NotesScreen.startReader()
        NotesScreen.tapVerse(main, "1")
        NotesScreen.tapVerse(main, "2")
        main.findViewById<View>(R.id.add_to_title).performClick()
        // Selecting verses 1 and 2 and tapping add_to_title must start an activity for result with
        // the choose-title action.
        val choose = shadowOf(main).nextStartedActivityForResult
        assertEquals(TitleActivity.ACTION_CHOOSE_TITLE, choose.intent.action)

        val titles = Robolectric.buildActivity(TitleActivity::class.java, choose.intent).setup().get()
        // await returns the list once its adapter is set, and !! fails the test on a timeout.
        val list = NotesScreen.await { titles.findViewById<RecyclerView>(R.id.titleRecycler).takeIf { it.adapter != null } }!!
        shadowOf(titles).clickMenuItem(R.id.add_new_title)
        val (name, add) = dialogInput()
        name.setText("Light")
        add.performClick()
        NotesScreen.await { true }
        // The new title is expected at index 0 of the app's list.
        assertEquals("Light", app.titles[0].title)
        NotesScreen.lay(list).getChildAt(0).performClick()
        // In choose mode, a tap on a row finishes the activity with RESULT_OK.
        assertTrue(titles.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(titles).resultCode)

        // Robolectric does not hand a result back between activities built apart, so it is passed
        // to the reader by hand.
        shadowOf(main).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(titles).resultIntent)
        app.refresh()
        // single() also checks that the chosen verses went into the one existing title.
        val title = app.titles.single()
        assertEquals(listOf("1", "2"), title.verses.map { it.verseNum })

        // the row's share button sends the title's file
        val again = Robolectric.buildActivity(TitleActivity::class.java).setup().get()
        val row = NotesScreen.lay(NotesScreen.await { again.findViewById<RecyclerView>(R.id.titleRecycler).takeIf { it.childCount > 0 } }!!).getChildAt(0)
        assertEquals("Verses: 2", row.findViewById<TextView>(R.id.verseCount).text.toString())
        Reader.freshFileProvider()
        row.findViewById<View>(R.id.share).performClick()
        // The share tap starts a chooser whose EXTRA_INTENT holds the ACTION_SEND that carries the
        // file stream.
        val send = shadowOf(again).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        // The content URI must read back the title file's exact bytes through the activity's
        // ContentResolver.
        assertArrayEquals(title.file!!.readBytes(), again.contentResolver.openInputStream(stream)!!.readBytes())

        // the package's own share listener sends the same readable content URI
        ShareTitleClickListener(again.findViewById<RecyclerView>(R.id.titleRecycler).getChildViewHolder(row) as TitleAdapter.TitleViewHolder).onClick(row)
        val sent = shadowOf(again).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(stream, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // Without the read grant flag, a receiving app could not open the content URI.
        assertTrue(sent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun aTitleIsRenamedTrimmedSavedOpenedAndDeleted() {
        val title = Title().apply { title = "Creation"; verses.addAll(listOf(verse(1, "In the beginning"), verse(2, "And the earth"), verse(3, "And God said"))) }
        // Saved directly with null as the second argument; a rename further down passes the old
        // name in that place.
        app.saveTitle(title, null, true)
        app.refresh()
        val list = Robolectric.buildActivity(TitleActivity::class.java).setup().get()
        // Outside choose mode, a tap on a row starts TitleViewer for that title.
        NotesScreen.lay(NotesScreen.await { list.findViewById<RecyclerView>(R.id.titleRecycler).takeIf { it.childCount > 0 } }!!).getChildAt(0).performClick()
        val open = shadowOf(list).nextStartedActivity
        val viewer = Robolectric.buildActivity(TitleViewer::class.java, open).setup().get()
        assertEquals("Creation", viewer.supportActionBar!!.title)

        shadowOf(viewer).clickMenuItem(R.id.rename_title)
        val (name, rename) = dialogInput()
        name.setText("Beginnings")
        rename.performClick()
        NotesScreen.await { true }
        assertEquals("Beginnings", viewer.supportActionBar!!.title)

        // Tapping row 1 (verse 2), then fab, then save_changes must leave verses 1 and 3 in the
        // saved title.
        val rows = NotesScreen.lay(viewer.findViewById(R.id.notesRecycler))
        rows.getChildAt(1).performClick()
        viewer.findViewById<View>(R.id.fab).performClick()
        shadowOf(viewer).clickMenuItem(R.id.save_changes)

        // Clearing first means refresh has to load the title back from its file.
        app.titles.clear()
        app.refresh()
        val saved = app.titles.single()
        assertEquals("Beginnings", saved.title)
        assertEquals(listOf("1", "3"), saved.verses.map { it.verseNum })
        // Only one file may remain in the folder after the rename.
        assertEquals(1, saved.file!!.parentFile!!.list()!!.size)

        // a selected verse opens in the reader
        val again = Robolectric.buildActivity(TitleViewer::class.java, Intent(app, TitleViewer::class.java).putExtra(TitleViewer.titleKey2, 0)).setup().get()
        NotesScreen.lay(again.findViewById(R.id.notesRecycler)).getChildAt(1).performClick()
        again.findViewById<View>(R.id.open).performClick()
        val reader = shadowOf(again).nextStartedActivity
        assertEquals(MainActivity::class.java.name, reader.component!!.className)
        assertEquals("3", reader.getStringExtra(MainActivity.stringExtraKey))
        // and the note button opens its note
        again.findViewById<View>(R.id.noteFab).performClick()
        assertEquals(NoteActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        // The note button also sets the app's current verse to the selected one.
        assertEquals("3", app.currentVerse!!.verseNum)

        shadowOf(again).clickMenuItem(R.id.delete_title)
        // Deleting removes the file and the in-memory title, and it finishes the viewer.
        assertFalse(saved.file!!.exists())
        assertTrue(app.titles.isEmpty())
        assertTrue(again.isFinishing)
    }

    @Test
    fun anEmptyTitleNameIsRefused() {
        val titles = Robolectric.buildActivity(TitleActivity::class.java).setup().get()
        NotesScreen.await { titles.findViewById<RecyclerView>(R.id.titleRecycler).takeIf { it.adapter != null } }
        shadowOf(titles).clickMenuItem(R.id.add_new_title)
        // The positive button is tapped while the field is still empty.
        dialogInput().second.performClick()
        NotesScreen.await { true }
        assertTrue(app.titles.isEmpty())
    }

    @Test
    fun titleFileKeepsItsVersesAndARenameLeavesNoOldFile() {
        val verse = verse(3, "And God said, Let there be light")
        verse.note = "first words"
        verse.highlightColor = 0x5500ff00
        val title = Title().apply { title = "Light"; verses.add(verse) }
        app.saveTitle(title, null, true)
        val first = title.file!!
        title.title = "Day one"
        app.saveTitle(title, "Light", true)
        // A save given the old name removes the file that had that name.
        assertFalse(first.exists())

        app.refresh()
        val back = app.titles.single()
        assertEquals("Day one", back.title)
        assertEquals(title.file, back.file)
        // Compared through Verse's equals; the note and the highlight colour are then checked on
        // their own.
        assertEquals(listOf(verse), back.verses)
        assertEquals("first words", back.verses[0].note)
        assertEquals(0x5500ff00, back.verses[0].highlightColor)
    }
}
