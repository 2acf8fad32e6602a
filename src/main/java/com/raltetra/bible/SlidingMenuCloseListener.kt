package com.raltetra.bible

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu

class SlidingMenuCloseListener(private val activity: MainActivity) : SlidingMenu.c_2 {
    /**
     * Closes the sliding menu through the activity.
     */
    override fun a() {
        activity.closeSlidingMenu()
    }
}
