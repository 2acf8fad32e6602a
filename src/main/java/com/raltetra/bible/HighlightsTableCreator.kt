package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

import i.b.a.a.a_2
import i.b.a.a.g_2

object HighlightsTableCreator : (SQLiteDatabase) -> Unit {

    override fun invoke(db: SQLiteDatabase) = createHighlightsTable(db)

    fun createHighlightsTable(db: SQLiteDatabase) {
        // Passing true as the third argument makes creation conditional, so repeated calls leave
        // an existing table in place.
        a_2.a(
            db,
            "highlights", true,
            "id" to i.b.a.a.c_2.a.a("INTEGER PRIMARY KEY AUTOINCREMENT"),
            "partIndex" to g_2.a(),
            "bookIndex" to g_2.a(),
            "chapter" to g_2.a(),
            "verseNum" to g_2.b(),
            "verse" to g_2.b(),
            "note" to g_2.b(),
            "highlight" to g_2.a().a(g_2.a("0")),
            "bible_name" to g_2.b(),
            "time" to g_2.b(),
            "title" to g_2.b(),
            "col2" to g_2.b(),
            "col3" to g_2.b(),
            "col4" to g_2.b(),
            "col5" to g_2.b()
        )
    }
}
