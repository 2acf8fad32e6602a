/*
 * Forces the activity to rebuild its list positioned at the recent entry's saved verse.
 */
package com.raltetra.bible

internal class ScrollToVerseTask(val owner: RecentSelectListener, val data: RecentData) : Runnable {
    override fun run()
    {
        owner.activity.populateRecycler(data.verseIndex, force = true)
    }
}
