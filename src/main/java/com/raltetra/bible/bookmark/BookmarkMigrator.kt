/*
 * Moves every row of the old bookmark database, when its file exists, into the "highlights" table
 * and then deletes the old database. The store is opened, its cursor is walked row by row, and
 * each row becomes a Verse carrying its note and one fixed highlight colour, written through
 * updateOrInsert. The cursor and the store are closed before the file is deleted.
 */
package com.raltetra.bible.bookmark

import android.content.Context
import android.graphics.Color
import android.util.Log
import com.raltetra.bible.AppDatabase
import com.raltetra.bible.Verse
import com.raltetra.bible.getVerseNumber
import com.raltetra.bible.updateOrInsert

object BookmarkMigrator {
    @JvmStatic
    fun migrateBookmarks(appContext: Context){
        val file = appContext.getDatabasePath("BookMarkDB")
        // With no old database file there is nothing to move. After a finished run the file is
        // gone, so later calls end here.
        if(!file.exists()) return

        val bookmarkStore = BookmarkStore(appContext)

        bookmarkStore.open()

        val cursor = bookmarkStore.queryBookmarks()
        // A null or empty cursor skips the loop, but the old database is still closed and deleted
        // below.
        if (cursor!= null && cursor.moveToFirst()) {
            do {
                val language = cursor.getInt(cursor.getColumnIndex("Language"))
                // The same "Verse" column is read twice: once through getVerseNumber to get the
                // id, and once unchanged as the title.
                val verseid = cursor.getString(cursor.getColumnIndex("Verse"))
                    .getVerseNumber()
                val verseTitle = cursor.getString(cursor.getColumnIndex("Verse"))
                val chapter = cursor.getInt(cursor.getColumnIndex("Chapter"))
                val position = cursor.getInt(cursor.getColumnIndex("BookPosition"))
                val part = cursor.getInt(cursor.getColumnIndex("BiblePart"))
                // Language 0 picks the first version key; any other value picks the second.
                val versionKey = if(language == 0) "አማርኛ 1954" else "King James Version"
                val bookName =
                    cursor.getString(cursor.getColumnIndex("BookName"))

                val verse = Verse(verseid, verseTitle, chapter, false, position, part, versionKey, bookName)

                verse.note = cursor.getString(cursor.getColumnIndex("Notes"))
                verse.highlightColor = Color.parseColor("#76ffd621")

                // use closes the database after this single write, so getInstance runs once for
                // each row.
                AppDatabase.getInstance(appContext).use {
                    updateOrInsert("highlights", null, verse)
                }
                Log.d("MigrateTool", "adding verse "+verse.verse)
            } while (cursor.moveToNext())
        }

        cursor?.close()

        bookmarkStore.close()

        // Deleting runs only after every row is written. If an exception is thrown earlier, the
        // file stays and the next call migrates the rows again through updateOrInsert.
        appContext.deleteDatabase("BookMarkDB")
    }
}
