/*
 * Runs the activity's query on the given database and appends one Verse per result row to the
 * supplied list. Each Verse's location, text, highlight, note, title, time and colour spans are
 * filled from named columns. The function returns Unit when rawQuery gave a cursor and null
 * otherwise, because the result is that of cursor?.let.
 */
package com.raltetra.bible

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.raltetra.bible.util.ColorUtil

internal class NoteLoadingFunction(val activity: NoteVieweActivity, private val list: ArrayList<Verse>) : (SQLiteDatabase) -> Unit? {
    override fun invoke(db: SQLiteDatabase): Unit? {
        val query = activity.buildQuery()
        val cursor: Cursor? = db.rawQuery(query, null, null)
        return cursor?.let {
            // An empty result leaves the list unchanged, but the cursor is still closed.
            if (cursor.moveToFirst()) {
                do {
                    val verseNum: String = cursor.getString(cursor.getColumnIndex("verseNum"))
                    val verseText: String = cursor.getString(cursor.getColumnIndex("verse"))
                    val chapter = cursor.getInt(cursor.getColumnIndex("chapter"))
                    val bookIndex = cursor.getInt(cursor.getColumnIndex("bookIndex"))
                    val partIndex = cursor.getInt(cursor.getColumnIndex("partIndex"))
                    val name = cursor.getString(cursor.getColumnIndex("bible_name"))
                    val bookName = cursor.getString(cursor.getColumnIndex("col2"))
                    val verse = Verse(verseNum, verseText, chapter, true, bookIndex, partIndex, name, bookName)
                    verse.highlightColor = cursor.getInt(cursor.getColumnIndex("highlight"))
                    verse.note = cursor.getString(cursor.getColumnIndex("note"))
                    verse.titleCategory = cursor.getString(cursor.getColumnIndex("title"))
                    // Time is stored as text and parsed with toLong, so "1700" becomes 1700L and
                    // non-numeric text throws NumberFormatException.
                    val timeString: String = cursor.getString(cursor.getColumnIndex("time"))
                    verse.dateAdded = timeString.toLong()
                    val bible = App.instance.findBible(verse.bibleName)
                    // True only when a bible with the verse's name is found and is readable; an
                    // unknown name gives false.
                    verse.iSyesBible = (bible?.isReadable == true)
                    ColorUtil.parseColors(cursor.getString(cursor.getColumnIndex("col3")), verse.highlights, true)
                    list.add(verse)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
    }
}
