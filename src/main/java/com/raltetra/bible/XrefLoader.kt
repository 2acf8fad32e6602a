/*
 * Looks up cross-references for the verse, stores their built text on it and closes the result. No
 * result leaves xrefdata unchanged.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

internal class XrefLoader(val outer: LoadXrefAction) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase)
    {
        db.getXrefForAri(outer.verse.ari)?.let {
            val xrefString = outer.adapter.buildXrefText(it, outer.verse)
            outer.verse.xrefdata = xrefString
            // Closed only after buildXrefText has read it.
            it.close()
        }
    }

}
