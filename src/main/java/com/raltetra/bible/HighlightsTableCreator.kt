/*
 * Creates the highlights table, which stores one row per highlighted or annotated verse. Rows are
 * keyed by part, book and chapter indices, hold the verse number and text, a note, a title, the
 * Bible name and a time. The highlight column is an integer that defaults to 0. The id is an
 * autoincrementing primary key, so SQLite never reuses the id of a deleted row.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.DEFAULT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable

object HighlightsTableCreator : (SQLiteDatabase) -> Unit {

    /**
     * Lets the object be passed wherever a (SQLiteDatabase) -> Unit is expected.
     */
    override fun invoke(db: SQLiteDatabase) = createHighlightsTable(db)

    fun createHighlightsTable(db: SQLiteDatabase) {
        // Passing true after the table name makes creation conditional, so repeated calls leave
        // an existing table in place.
        db.createTable(
            "highlights", true,
            "id" to SqlType.create("INTEGER PRIMARY KEY AUTOINCREMENT"),
            "partIndex" to INTEGER,
            "bookIndex" to INTEGER,
            "chapter" to INTEGER,
            "verseNum" to TEXT,
            "verse" to TEXT,
            "note" to TEXT,
            "highlight" to INTEGER + DEFAULT("0"),
            "bible_name" to TEXT,
            "time" to TEXT,
            "title" to TEXT,
            "col2" to TEXT,
            "col3" to TEXT,
            "col4" to TEXT,
            "col5" to TEXT
        )
    }
}
