/*
 * Adds one search hit to the main activity's search adapter, then rewrites the running count text
 * from the adapter's item count.
 */
package com.raltetra.bible

internal class SearchHitRunnable(private val callback: SearchCallback, private val verse: Verse) : Runnable {

    override fun run() {
        // searchAdapter must be set before any hit arrives, or the !! throws.
        callback.activity.searchAdapter!!.addVerse(verse, callback.query, callback.activity.searchMode)
        callback.countView.text = "Searching... Found: " + callback.activity.searchAdapter!!.itemCount + " verses"
    }
}
