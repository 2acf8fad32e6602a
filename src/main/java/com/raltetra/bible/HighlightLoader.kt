/*
 * Copies highlight colour, note and stored highlight colours from the database into each given
 * verse, and can be passed wherever a function taking a database is expected. Verses for which
 * getVerseFromDB returns null are left untouched.
 */
package com.raltetra.bible

import android.database.sqlite.SQLiteDatabase
import com.raltetra.bible.util.ColorUtil

internal class HighlightLoader(private val verses: ArrayList<Verse>): (SQLiteDatabase) -> Unit{

    override fun invoke(db: SQLiteDatabase) {
        loadHighlights(db)
    }

    fun loadHighlights(db:SQLiteDatabase){
        verses.forEach { verse ->
            db.getVerseFromDB(verse, 1)?.let{
                // Only the first row is read; a verse with no row keeps its previous values.
                if(it.moveToFirst()){
                    verse.highlightColor = it.getInt(it.getColumnIndex("highlight"))
                    verse.note = it.getString(it.getColumnIndex("note"))

                    ColorUtil.parseColors(it.getString(it.getColumnIndex("col3")), verse.highlights, true)
                }
                // Closed for every verse, whether or not a row was found.
                it.close()
            }
        }
    }
}
