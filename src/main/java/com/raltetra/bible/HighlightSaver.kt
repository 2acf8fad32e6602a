package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

/**
 * Passed as a database callback; invoking it stores the verse whose note was cleared in the
 * highlights table.
 */
internal class HighlightSaver(private val listener: NoteClearDialogListener) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        saveHighlights(db)
    }

    fun saveHighlights(db: SQLiteDatabase) {
        // Stores the verse of the row whose note was cleared; fails when that row has no verse.
        val verse = listener.owner.owner.getVerse()!!

        db.updateOrInsert("highlights", null, verse)
    }

}
