package com.raltetra.bible

class OpenChapterRunnable(private val activity: MainActivity,
                          private val verse: Int
): Runnable {
    override fun run() {
        // The verse number is passed as its decimal string; for example, 3 is sent as "3".
        activity.scrollToVerse(verse.toString(), true)
    }
}
