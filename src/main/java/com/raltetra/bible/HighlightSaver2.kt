/*
 * Database callback that writes the verse into the highlights table through updateOrInsert, then
 * shows a short success toast on the note activity and returns it.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

class HighlightSaver2 (private val verse: Verse,
                       private val activity: NoteActivity
): Function1<SQLiteDatabase, Toast> {
    override fun invoke(db: SQLiteDatabase): Toast {
        db.updateOrInsert("highlights", null, verse)
        return Toast.makeText(activity, "successfully saved",
            Toast.LENGTH_SHORT).apply { show() }

    }
}
