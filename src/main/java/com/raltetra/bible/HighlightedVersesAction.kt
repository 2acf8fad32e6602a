/*
 * Serves as an Anko async block that walks the verse adapter's selected positions. For each
 * position that resolves to a verse, it hands a VerseApplyBlock to uiThread, so the matching UI
 * work runs on the main thread.
 */
package com.raltetra.bible

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import java.util.ConcurrentModificationException

class HighlightedVersesAction (
	val verseSource: VerseAdapter2,
	val activity: MainActivity)
	: (AnkoAsyncContext<MainActivity>) -> Unit {

	override fun invoke(context: AnkoAsyncContext<MainActivity>) {
		this.processHighlights(context)
	}

	fun processHighlights(context: AnkoAsyncContext<MainActivity>) {
		val checkedItems = verseSource.getSelectedPositions()
		val size = checkedItems.size()
		for (i in 0 until size) {
			// The selection must not change while it is being walked.
			if (size != checkedItems.size())
				throw ConcurrentModificationException()
			val key = checkedItems.keyAt(i)
			checkedItems.valueAt(i)
			val verse = verseSource.getVerse(key)
			// Positions with no verse are skipped, and each verse found gets its own
			// VerseApplyBlock.
			when {
				verse != null ->
					context.uiThread(VerseApplyBlock(verse, this, context))
			}
		}
	}
}
