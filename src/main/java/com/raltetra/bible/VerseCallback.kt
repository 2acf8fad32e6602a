/*
 * Receives verses from any thread and posts a VerseUpdateRunnable for each one onto the activity's
 * UI thread.
 */
package com.raltetra.bible

import com.raltetra.bible.util.VerseListener

class VerseCallback(
		val activity: MainActivity,
		val bibleName: String)
	: VerseListener {
	override fun onVerse(verse: Verse) {
		activity.runOnUiThread(
			VerseUpdateRunnable(this, verse)
		)
	}
}
