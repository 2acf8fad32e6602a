package com.raltetra.bible

/**
 * Makes a navigator of its own from a position, so moving it leaves the original where it is.
 */
object Navigator {
    /**
     * Copies only the bible and the part, chapter and verse indices.
     */
    @JvmStatic
    fun from(position: ChapterNavigator): ChapterNavigator =
        ChapterNavigator(position.bible, position.partIndex, position.chapterIndex, position.verseIndex)
}
