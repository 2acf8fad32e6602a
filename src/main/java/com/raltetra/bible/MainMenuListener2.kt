/*
 * Calls copyVerses on the main activity each time the sliding menu opens.
 */
package com.raltetra.bible

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu

class MainMenuListener2(private val activity: MainActivity) : SlidingMenu.OnOpenListener {
	override fun onOpen() {
		activity.copyVerses()
	}
}
