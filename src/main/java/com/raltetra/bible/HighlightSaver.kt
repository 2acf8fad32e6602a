package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

/**
 * Passed as a database callback; invoking it stores the currently selected verse in the highlights
 * table.
 */
internal class HighlightSaver(private val adapter: NoteClearDialogListener) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        saveHighlights(db)
    }

    fun saveHighlights(db: SQLiteDatabase) {
        // Fails with an exception when no verse is selected, so this must only run while a
        // selection exists.
        val verse = adapter.owner.owner.getSelectedVerse()!!

        updateOrInsertVerse(db, "highlights", null, verse)
    }

}
