package com.raltetra.bible.util

import com.raltetra.bible.Verse

/**
 * A search listener that takes the go-to rows (an opened chapter, a Strong's entry) as verses.
 */
interface VerseListener : SearchListener {
    /**
     * Implementers write only this; every onVerseFound is routed here.
     */
    fun onVerse(verse: Verse)

    /**
     * Go-to rows reach the listener as onVerseFound and are handed on unchanged.
     */
    override fun onVerseFound(verse: Verse) = onVerse(verse)
}
