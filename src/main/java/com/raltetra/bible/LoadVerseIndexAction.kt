/*
 * Rebuilds the Strongs activity's occurrences map from the strongs_occ table, using a database
 * supplied by the caller. Each matching ari is appended to the list under its book key, and a new
 * list is created for each book seen for the first time. This is the map LoadConcordanceAction
 * reads.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

import java.util.ArrayList

import yuku.alkitab.util.Ari

internal class LoadVerseIndexAction internal constructor(private val loadAction: StrongsLoadAction) :
    (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        // Clearing first keeps results of an earlier query out of the new map.
        loadAction.activity.occurrences.clear()

        val cursor = db.query(
            "strongs_occ",
            arrayOf("ari"),
            "strong_index like ?",
            arrayOf("%${loadAction.query},%"),
            null,
            null,
            null
        )
        // A null cursor leaves the map empty.
        if (cursor != null) {
            // On an empty result the cursor is already after the last row, so the loop does not
            // run.
            cursor.moveToFirst()
            val ariColumn = cursor.getColumnIndex("ari")
            while (!cursor.isAfterLast) {
                val item = cursor.getInt(ariColumn)
                // Verses are grouped under the key Ari.toBook takes from the ari; the order within a
                // group follows the cursor.
                val key = Ari.toBook(item)
                val values = loadAction.activity.occurrences[key]
                if (values != null) {
                    values.add(item)
                } else {
                    val list = ArrayList<Int>()
                    list.add(item)
                    loadAction.activity.occurrences[key] = list
                }
                cursor.moveToNext()
            }
            cursor.close()
        }
    }
}
