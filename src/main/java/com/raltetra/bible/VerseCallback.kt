package com.raltetra.bible

import com.raltetra.bible.util.VerseListener

class VerseCallback(
		private val activity: MainActivity,
		private val bibleName: String)
	: VerseListener {
	/**
	 * Verses may arrive off the main thread, so the UI update is posted to it.
	 */
	override fun onVerse(verse: Verse) {
		activity.runOnUiThread(
			VerseUpdateRunnable(this, verse)
		)
	}
}
