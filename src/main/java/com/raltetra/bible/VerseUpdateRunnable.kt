package com.raltetra.bible

class VerseUpdateRunnable(private val owner: VerseCallback, private val verse: Verse) : Runnable {
    /**
     * Requires tutorialHelper to be set, because the non-null assertion throws otherwise.
     */
    override fun run() {
        owner.activity.tutorialHelper!!.insertVerse(
            verse,
            owner.bibleName, owner.activity.searchMode
        )
    }
}
