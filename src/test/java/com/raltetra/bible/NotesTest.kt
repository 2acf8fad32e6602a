package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import com.raltetra.bible.util.ColorUtil
import org.jetbrains.anko.AnkoAsyncContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class NotesTest {

    private val app get() = App.instance

    /** The highlights rows as verseNum to (colour, note, col3). */
    private fun rows(): Map<String, Triple<Int, String?, String?>> = app.database().use {
        query("highlights", null, null, null, null, null, null).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.associate {
                it.getString(it.getColumnIndex("verseNum")) to Triple(it.getInt(it.getColumnIndex("highlight")),
                        it.getString(it.getColumnIndex("note")), it.getString(it.getColumnIndex("col3")))
            }
        }
    }

    @Test
    fun oldBookmarksMoveIntoTheHighlightsOnce() {
        val file = app.getDatabasePath("BookMarkDB").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE BookMark (Language INTEGER, Verse TEXT, Chapter INTEGER, BookPosition INTEGER," +
                    " BiblePart INTEGER, BookName TEXT, Notes TEXT)")
            it.execSQL("INSERT INTO BookMark VALUES (1, '3 And God said, Let there be light', 1, 0, 0, 'Genesis', 'light')")
        }
        ShareSetupAction(AnkoAsyncContext(WeakReference(app)))
        assertFalse(file.exists())
        assertEquals(mapOf("3" to Triple(Color.parseColor("#76ffd621"), "light", "")), rows())
        // a second start finds no old database and changes nothing
        ShareSetupAction(AnkoAsyncContext(WeakReference(app)))
        assertEquals(1, rows().size)
    }

    @Test
    fun rangesColumnIsReadAndWrittenBack() {
        val verse = Verse("2", "2 And the earth was without form", 1, false, 0, 0, "King James Version", "Genesis")
        verse.highlights.add(HighlightData(1, 2, 3))
        ColorUtil.parseColors("4,9,-256@bad@12,20,${0x7f00ff00}", verse.highlights, true)
        assertEquals(listOf(HighlightData(4, 9, -256), HighlightData(12, 20, 0x7f00ff00)), verse.highlights)
        assertEquals("4,9,-256@12,20,${0x7f00ff00}", verse.getContentValue().getAsString("col3"))
        ColorUtil.parseColors(null, verse.highlights, false)
        assertEquals(2, verse.highlights.size)
    }
}
