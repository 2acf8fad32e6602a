/*
 * Database action that appends a fixed marker to the text of every verse that has at least one
 * cross-reference in the given database.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

internal class MarkVersesAction(private val verses: ArrayList<Verse>) : (SQLiteDatabase) -> Unit {

    override fun invoke(database: SQLiteDatabase) {

        markVerses(database)
    }

    fun markVerses(sqLiteDatabase: SQLiteDatabase) {

        // Verses are changed in place, so running this twice on the same list appends the marker
        // twice.
        verses.forEach {
            if (sqLiteDatabase.getXrefCount(it.ari) > 0) {
                it.verse += "@<x0@>@/"
            }
        }
    }
}
