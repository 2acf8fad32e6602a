package com.raltetra.bible

class ScrollToBookRunnable (private val activity: MainActivity,
                            private val bookName: String
): Runnable {
    override fun run() {
        // primaryFormatter must already be set, or !! throws. A name that is neither found nor
        // numeric scrolls to position 0.
        val index = activity.primaryFormatter!!.findVersePosition(bookName)
        // Falls back to reading the name as a number when no position was found
        activity.scrollToPosition(
                if (index > -1)
                    index
                else bookName.toIntOrNull() ?: 0,
                activity.primaryView,
                activity.primaryFormatter,
                true
        )
    }
}
