package com.raltetra.bible

import i.b.a.ga
import i.b.a.oa
import java.util.ConcurrentModificationException

class HighlightedVersesAction (
	private val verseSource: VerseAdapter2,
	private val activity: MainActivity)
	: (ga<MainActivity>) -> Unit {

	override fun invoke(presenter: ga<MainActivity>) {
		this.processHighlights(presenter)
	}

	/**
	 * Applies a block to each selected verse that resolves. Positions with no verse are skipped.
	 */
	fun processHighlights(presenter: ga<MainActivity>) {
		val checkedItems = verseSource.selectedPositions
		val size = checkedItems.size()
		for (l in 0 until size) {
			// The selection must not change while it is being walked.
			if (size != checkedItems.size())
				throw ConcurrentModificationException()
			val key = checkedItems.keyAt(l)
			// The value is read but not used.
			checkedItems.valueAt(l)
			val verse = verseSource.getVerse(key)
			when {
				verse != null ->
					oa.a(presenter, VerseApplyBlock(verse, this, presenter))
			}
		}
	}
}
