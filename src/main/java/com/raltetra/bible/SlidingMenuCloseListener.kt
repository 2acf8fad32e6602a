/*
 * Forwards the sliding menu's closed event to MainActivity.closeSlidingMenu.
 */
package com.raltetra.bible

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu

class SlidingMenuCloseListener(private val activity: MainActivity) : SlidingMenu.OnClosedListener {
    override fun onClosed() {
        activity.closeSlidingMenu()
    }
}
