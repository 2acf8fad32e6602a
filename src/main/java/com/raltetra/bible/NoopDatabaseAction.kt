package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase

/**
 * Does nothing with the given database.
 */
internal object NoopDatabaseAction : (SQLiteDatabase) -> Unit
{
    // For callers that need a database action but have nothing to do.
    override fun invoke(database: SQLiteDatabase) { }

}
