/*
 * Rebuilds the recents table in the app's database from the in-memory recents list. It drops the
 * table, recreates it with an autoincrement id plus book, bible, chapter and index columns, then
 * inserts one row per recent.
 */
package com.raltetra.bible

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable

class DatabaseInitLambda(private val app: App) {
    fun initDatabase(receiver: AnkoAsyncContext<App>) {
        app.recentsDatabase().use {
            // Dropping first means each run replaces every stored row, so the table ends up
            // holding only what getRecents() returns.
            execSQL("DROP TABLE IF EXISTS ${App.recentsTable()}")
            createTable(App.recentsTable(), true,
                    "id" to SqlType.create("INTEGER PRIMARY KEY AUTOINCREMENT"),
                    RecentData.bookColumn to TEXT,
                    RecentData.bibleColumn to TEXT,
                    RecentData.chapterColumn to INTEGER,
                    RecentData.verseIndexColumn to INTEGER,
                    RecentData.partIndexColumn to INTEGER,
                    RecentData.bookIndexColumn to INTEGER)
            app.getRecents()
                .forEach {
                    // Each row's values come from the recent's toContentValues(); null is passed
                    // as the null-column hack.
                    insert(App.recentsTable(),
                        null,
                        it.toContentValues())
                }
        }
    }
}
