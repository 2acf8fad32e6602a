/*
 * Scrolls the main reader to a verse by finding its list position from the verse number, using the
 * number itself when no position is found.
 */
package com.raltetra.bible

class JumpToVerseRunnable(val activity: MainActivity,val index: Int) : Runnable {
    override fun run() {
        val formatter = activity.primaryFormatter!!
        // A result of -1 means not found, so a missing verse 7 falls back to position 7.
        // primaryFormatter must be set, or run throws.
        val position = formatter.findVersePosition(index.toString())
        activity.populateRecycler(if (position > -1) position else index, activity.recycler, activity.primaryFormatter,true);
    }
}
