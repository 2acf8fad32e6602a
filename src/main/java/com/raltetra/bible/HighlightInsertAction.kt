/*
 * Function object that, when invoked with a database, writes its verse into the highlights table
 * through updateOrInsert.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

internal class HighlightInsertAction(private val verse: Verse) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        db.insertHighlight()
    }

    fun SQLiteDatabase.insertHighlight() {
        this.updateOrInsert("highlights", null,verse)
    }

}
