package com.raltetra.bible

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper

/**
 * The Bible data database: the Strong's dictionary (strongs2), the verses each number occurs in
 * (strongs_occ), the cross references (indexr, indexr_availablity) and the verses of the day (verses,
 * an ARI a row). The tables ship with the app as SQL statements, one a line, in
 * assets/bible_data.sql, run when the database is created.
 */
class BibleDatabaseHelper private constructor(private val ctx: Context) : ManagedSQLiteOpenHelper(ctx, "bible_data.db", null, 1) {

    /**
     * Runs only when the database file is first made; each non-blank line must hold one complete
     * statement, and they run in file order.
     */
    override fun onCreate(db: SQLiteDatabase) {
        ctx.assets.open("bible_data.sql").bufferedReader().useLines { lines ->
            lines.filter { it.isNotBlank() }.forEach { db.execSQL(it) }
        }
    }

    /**
     * Version 1 with an empty upgrade, so an existing database keeps its tables as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private var instance: BibleDatabaseHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(ctx: Context): BibleDatabaseHelper {
            // Always keyed to the application context, so the singleton holds no activity.
            val app = ctx.applicationContext
            // A different application context builds a new helper; the method is synchronized, so
            // concurrent callers share one.
            return instance?.takeIf { it.ctx === app } ?: BibleDatabaseHelper(app).also { instance = it }
        }
    }
}
