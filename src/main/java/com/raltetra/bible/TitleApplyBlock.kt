/*
 * An Anko async body that looks up the title as a reference against the activity's navigator. It
 * then passes the upper-cased title to searchStrongs, and both searches report to the same
 * VerseCallback.
 */
package com.raltetra.bible

import com.raltetra.bible.util.VerseSearch
import org.jetbrains.anko.AnkoAsyncContext

class TitleApplyBlock(private val activity: MainActivity, private val title: String, private val listener: VerseCallback)
    : (AnkoAsyncContext<MainActivity>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MainActivity>) {
        // This runs on a background thread
        applyTitle()
    }

    fun applyTitle() {
        VerseSearch.searchReference(activity.navigator, title, listener)
        VerseSearch.searchStrongs(title.toUpperCase(), listener)
    }
}
