/*
 * Runnable that rebuilds the main activity's sliding menu when run.
 */
package com.raltetra.bible

internal class MainRefreshRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.setupSlidingMenu()
    }
}
