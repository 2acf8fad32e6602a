package com.raltetra.bible

/**
 * Maps a verse number to a row through primaryFormatter.findVersePosition and fills the recycler
 * at that row. When the formatter is null or returns -1, the raw position is used instead.
 */
internal class VerseOpenRunnable(private val position: Int, private val activity: MainActivity) : Runnable {
    override fun run() {
        val index = activity.primaryFormatter?.findVersePosition(position.toString()) ?: -1
        MainActivity.populateRecycler(activity, if (index > -1) index else position, activity.recycler, activity.primaryFormatter, true)
    }


}
