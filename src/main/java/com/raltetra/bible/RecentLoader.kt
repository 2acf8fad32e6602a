/*
 * Replaces the app's recents with up to 30 rows from the recents table. Each row is built with
 * RecentData.fromCursor.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

class RecentLoader(private val parent: AppDbInitializer): (SQLiteDatabase) -> Unit  {
    override public fun invoke(db: SQLiteDatabase) {
        val cursor = db.query(App.recentsKey, null, null, null, null, null, null, "30")
        // The list is reset before reading, so an empty table or a null cursor leaves the recents
        // empty.
        parent.app.recents = ArrayList<RecentData>()
        if(cursor?.moveToFirst() == true) {
            do {
                var data = RecentData.fromCursor(cursor)
                parent.app.recents.add(data)
            }
            while (cursor.moveToNext())
        }
        cursor?.close()
    }
}
