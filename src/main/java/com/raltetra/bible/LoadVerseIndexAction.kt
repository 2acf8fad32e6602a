package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

import java.util.ArrayList

import yuku.alkitab.util.Ari

internal class LoadVerseIndexAction internal constructor(private val outer: StrongsLoadAction) :
    (SQLiteDatabase) -> Unit {
    /**
     * The occurrence map is cleared first, so results never mix with an earlier query.
     */
    override fun invoke(db: SQLiteDatabase) {
        outer.activity.occurrences.clear()

        val cursor = db.query(
            "strongs_occ",
            arrayOf("ari"),
            "strong_index like ?",
            arrayOf("%${outer.query},%"),
            null,
            null,
            null
        )
        if (cursor != null) {
            // An empty result leaves the cursor after the end, so the loop never runs.
            cursor.moveToFirst()
            val ari = cursor.getColumnIndex("ari")
            while (!cursor.isAfterLast) {
                val item = cursor.getInt(ari)
                // Verses are grouped under the key Ari.toBook takes from the ari; the order within a
                // group follows the cursor.
                val key = Ari.toBook(item)
                val values = (outer.activity.occurrences as MutableMap<Int, ArrayList<Int>>)[key]
                if (values != null) {
                    values.add(item)
                } else {
                    val list = ArrayList<Int>()
                    list.add(item)
                    (outer.activity.occurrences as MutableMap<Int, ArrayList<Int>>)[key] = list
                }
                cursor.moveToNext()
            }
            cursor.close()
        }
    }
}
