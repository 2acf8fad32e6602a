/*
 * When run, smoothly scrolls the activity to the stored position.
 */
package com.raltetra.bible

internal class DelayedRefreshTask(private val position: Int, private val activity: MainActivity) : Runnable {

    override fun run() {
        activity.scrollToPosition(position, smooth = true)
    }
}
