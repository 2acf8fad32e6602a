/*
 * Database callback that deletes one highlights row for each selected adapter position, matching
 * on the verse, chapter, bookIndex and partIndex of the verse at that position.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase
import java.util.ConcurrentModificationException

class DeleteHighlightsAction(private val owner: ClearHighlightsAction): Function1<SQLiteDatabase, Unit?> {
    override fun invoke(db: SQLiteDatabase): Unit? {
        val adapter = owner.activity.getAdapter()
        // With no adapter or no selection it returns null instead of Unit and deletes nothing.
        val list = adapter?.selectedPositions ?: return null
        val size = list.size()
        var j = 0
        while (j < size) {
            // The size is read once, so if the selection changes mid-loop the loop throws
            // ConcurrentModificationException.
            if (size != list.size())
                throw ConcurrentModificationException()
            // The key, not j, is the adapter position; for example, keys 2 and 7 are read at j 0
            // and 1.
            val key = list.keyAt(j)
            list.valueAt(j)
            val verse = owner.activity.getAdapter()?.getVerse(key)
            // Keys the adapter has no verse for are skipped.
            verse?.also {
                db.delete("highlights",
                        "verse = ? AND chapter = ? AND bookIndex = ? AND partIndex = ?",
                        arrayOf(
                                verse.verse,
                                verse.chapter.toString(),
                                verse.bookIndex.toString(),
                                verse.partIndex.toString(),
                        )
                )
            }
            ++j
        }
        return Unit

    }

}
