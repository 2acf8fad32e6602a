package com.raltetra.bible

import b.a.a.c_2
import b.a.a.l

class AddHighlightListener(private val verse: Verse,
                           private val callback: VerseAdapter2?): l.j_2 {
    override fun a(dialog: l, which: c_2) {
        // Without an app instance the database write is skipped, but the verse still refreshes.
        App.instance?.let {
            AppDatabase.getInstance(it).useDatabase {
                e.a.m.c(verse.highlights)
                // Saves the verse's highlights column, updating or inserting its row.
                updateOrInsertVerse(this, "highlights", null, verse)
            }
        }
        callback?.refreshVerse(verse)
    }
}
