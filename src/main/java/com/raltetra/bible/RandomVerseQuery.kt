/*
 * Reads the verse column of one row from the verses table, chosen by a random _id from 1 to 730,
 * into the shared reference. A missing row or an SQLite error leaves the reference unchanged.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import java.util.Random
import kotlin.jvm.internal.Ref

class RandomVerseQuery(private val verseRef: Ref.ObjectRef<String>) {
    fun queryRandomVerse(db: SQLiteDatabase) {
        try {
            // nextInt(730) gives 0 to 729, so adding 1 makes the id range 1 to 730.
            val cursor = db.query("verses", arrayOf("verse"), "_id = ${(Random()).nextInt(730) + 1}",
                    null, null, null, null)
            // use closes the cursor on every path.
            cursor?.use {
                if (it.moveToFirst()) {
                    verseRef.element = it.getString(0)
                    it.close()
                }
            }
        } catch (e: SQLiteException) {

        }
    }
}
