package com.raltetra.bible

/**
 * Loads verses and then hands them to UiUpdateRunnable through BackgroundDataLoader.
 */
class VerseLoaderRunnable(val activity: MainActivity, val index: Int, val restoreScroll: Boolean) : Runnable {
    override fun run() {
        val bookToRead = activity.navigator.bible
        val currentBible = activity.navigator.bible
        // When the Bible is null, verses come from parseVerses instead of loadModuleVerses.
        val readable = bookToRead?.isReadable ?: false

        val verses = if (readable)
            activity.loadModuleVerses(bookToRead)
        else activity.parseVerses(currentBible)

        com.raltetra.bible.model.BackgroundDataLoader.load(UiUpdateRunnable(this, verses, readable))
    }

}
