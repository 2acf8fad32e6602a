package com.raltetra.bible.bookmark

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * The bookmarks database of older app versions ("BookMarkDB", table BookMark), opened read-only
 * for the migration.
 */
class BookmarkStore(private val context: Context) {
    private var db: SQLiteDatabase? = null

    fun open() {
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(NAME).path, null, SQLiteDatabase.OPEN_READONLY)
    }

    /** Every bookmark row, oldest first. */
    fun queryBookmarks(): Cursor? = db?.query(TABLE, null, null, null, null, null, null)

    fun close() {
        db?.close()
        db = null
    }

    companion object {
        const val NAME = "BookMarkDB"
        const val TABLE = "BookMark"
    }
}
