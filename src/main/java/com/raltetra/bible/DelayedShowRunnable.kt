/*
 * When run, scrolls the tour owner's activity to position 3.
 */
package com.raltetra.bible

internal class DelayedShowRunnable(val owner: SheetStateListener) : Runnable {

    override fun run() {
        owner.activity.scrollToPosition(3)
    }
}
