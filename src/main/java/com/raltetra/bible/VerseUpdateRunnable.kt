package com.raltetra.bible

class VerseUpdateRunnable(private val owner: VerseCallback, private val verse: Verse) : Runnable {
    /**
     * Requires searchAdapter to be set, because the non-null assertion throws otherwise.
     */
    override fun run() {
        owner.activity.searchAdapter!!.insertVerse(
            verse,
            owner.bibleName, owner.activity.searchMode
        )
    }
}
