/*
 * Highlights the verse in the activity held by the HighlightedVersesAction owner. It then asks the
 * owner's verse source to refresh that verse.
 */
package com.raltetra.bible

import org.jetbrains.anko.AnkoAsyncContext

class VerseApplyBlock(private val verse: Verse, private val owner: HighlightedVersesAction, private val context: AnkoAsyncContext<*>) : (MainActivity) -> Unit {
    override fun invoke(host: MainActivity) {
        applyVerse(host)
    }

    private fun applyVerse(host: MainActivity?) {
        val source = owner.verseSource
        val activity = owner.activity

        activity.highlightVerse(verse)
        source.refreshVerse(verse)
    }
}
