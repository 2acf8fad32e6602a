/*
 * Opens the SQLite file db.db at schema version 5 through Anko's managed helper and migrates the
 * highlights table on upgrade. onCreate does nothing: getOrCreate makes one shared instance on the
 * application context and runs HighlightsTableCreator through use the first time only. onUpgrade
 * applies its steps by old version.
 */
package com.raltetra.bible

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper

class HighlightDatabase(ctx: Context) : ManagedSQLiteOpenHelper(ctx, "db.db", null, 5) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Each step checks only the old version, so an upgrade from version 1 or 2 runs both steps
        // in order, adding verseNum before filling it.
        if (oldVersion < 3) {
            // add column to the highlights table
            db.execSQL("ALTER TABLE highlights ADD COLUMN verseNum INTEGER DEFAULT ''")
        }
        if ( oldVersion < 5 ) {
            // fill in the verse number of highlights that have none
            val c: Cursor? = db.query("highlights", null, null, null, null, null, null)

            // A null cursor or an empty table skips the backfill, and a non-null cursor is still
            // closed below.
            if (c != null && c.moveToFirst()) {
                do {
                    val verseNum = c.getString(c.getColumnIndex("verseNum"))
                    val verse = c.getString(c.getColumnIndex("verse"))
                    val chapter = c.getInt(c.getColumnIndex("chapter"))
                    val bookIndex = c.getInt(c.getColumnIndex("bookIndex"))
                    val partIndex = c.getInt(c.getColumnIndex("partIndex"))
                    val bibleName = c.getString(c.getColumnIndex("bible_name"))
                    val book = c.getString(c.getColumnIndex("col2"))
                    // The row's columns are copied into a Verse, but only rows whose verseNum is
                    // null or empty are written back.
                    val item = Verse(
                        verseNum,
                        verse,
                        chapter,
                        true,
                        bookIndex,
                        partIndex,
                        bibleName,
                        book
                    )
                    item.highlightColor = c.getInt(c.getColumnIndex("highlight"))
                    item.note = c.getString(c.getColumnIndex("note"))
                    item.titleCategory = c.getString(c.getColumnIndex("title"))
                    // The time column is parsed with toLong, so a non-numeric value throws
                    // NumberFormatException out of onUpgrade.
                    item.dateAdded = c.getString(c.getColumnIndex("time")).toLong()
                    // For example, a row with verseNum "" gets the number that
                    // BibleTextUtils.getVerseNumber reads from its verse text, and is then updated
                    // by its id column.
                    if ( item.verseNum.isNullOrEmpty() ) {
                        item.verseNum = BibleTextUtils.getVerseNumber( item.verse )
                        db.updatebyid("highlights", null, item, c.getInt(c.getColumnIndex("id")))
                    }
                } while (c.moveToNext())
            }
            c?.close()
        }
    }
    companion object {
        private var instance: HighlightDatabase? = null

        fun getOrCreate(context: Context): HighlightDatabase {
            // Synchronizing on the companion means concurrent first calls build only one instance;
            // later calls return it unchanged.
            synchronized(this) {
                if (instance == null) {
                    instance = HighlightDatabase(context.applicationContext)
                    instance!!.use(HighlightsTableCreator)
                }
                return instance!!
            }
        }
    }
}
