/*
 * When run, scrolls the activity reached through its owner to that owner's index, passed as text
 * with true.
 */
package com.raltetra.bible

internal class DelayedRefreshRunnable(private val owner: UiUpdateRunnable) : Runnable {

    override fun run() {

        owner.owner.activity.scrollToVerse(
                owner.owner.index.toString(),
                true
        )
    }


}
