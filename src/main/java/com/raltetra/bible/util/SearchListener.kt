package com.raltetra.bible.util

import com.raltetra.bible.Verse

/**
 * Receives each verse a search finds, as it is found.
 */
fun interface SearchListener {
    /**
     * Called once for each verse found, in search order.
     */
    fun onVerseFound(verse: Verse)
}
