package com.raltetra.bible

class OpenChapterRunnable(private val activity: MainActivity,
                          private val chapter: Int
): Runnable {
    override fun run() {
        // The chapter is passed as its decimal string; for example, 3 is sent as "3".
        activity.scrollToVerse(chapter.toString(), true)
    }
}
