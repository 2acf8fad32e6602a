package com.raltetra.bible.util

import android.database.sqlite.SQLiteDatabase
import com.raltetra.bible.BibleTextUtils
import com.raltetra.bible.Verse
import kotlin.jvm.internal.Ref

/**
 * Looks a Strong's number up in the strongs2 table and reports it as a "Strong's Dictionary" row
 * (search result type 2) whose text is the entry's lemma and transliteration.
 */
class SearchTask(private val number: String?, private val bareNumber: Boolean,
                 private val strongsNumber: Ref.ObjectRef<String>, private val isHebrew: Ref.BooleanRef,
                 private val listener: SearchListener) : (SQLiteDatabase) -> Unit {

    /**
     * Ref holders are read when invoked, not when built, so the caller may fill them in later.
     */
    override fun invoke(db: SQLiteDatabase) {
        if (number == null) return
        // use closes the cursor on the early returns too.
        db.query("strongs2", arrayOf("lemma", "xlit"), "number=?", arrayOf(strongsNumber.element), null, null, null).use {
            // No entry, nothing reported.
            if (!it.moveToFirst()) return
            val verse = Verse(number, strongsNumber.element)
            verse.searchResultType = 2
            verse.strongsNumber = strongsNumber.element
            verse.searchResultText = BibleTextUtils.fromHtmlText("<b>${strongsNumber.element}</b> ${if (isHebrew.element) "Hebrew" else "Greek"}" +
                    "${if (bareNumber) " (no H or G given)" else ""}: ${it.getString(0)} <i>${it.getString(1)}</i>")
            listener.onVerseFound(verse)
        }
    }
}
