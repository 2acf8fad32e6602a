package com.raltetra.bible.util

/**
 * How the words of a search match, in the order the mode dialog lists them: every word as a whole
 * word, the words as one exact phrase, or any one of the words.
 */
enum class DataModel {
    /**
     * Reordering these changes which dialog entry picks which mode.
     */
    WHOLE, EXACT, ANY
}
