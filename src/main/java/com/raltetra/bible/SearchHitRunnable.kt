package com.raltetra.bible

internal class SearchHitRunnable(private val callback: SearchCallback, private val verse: Verse) : Runnable {

    override fun run() {
        // Posted to the UI thread so the adapter and count text are changed only on the main
        // thread.
        MainActivity.getTutorialHelper(callback.activity)!!.addVerse(verse, callback.query, MainActivity.getSearchMode(callback.activity))
        callback.countView.text = "Searching... Found: " + MainActivity.getTutorialHelper(callback.activity)!!.itemCount + " verses"
    }
}
