/*
 * Asks the holder's adapter to rebind the row at the holder's current adapter position.
 */
package com.raltetra.bible

internal class ItemRefreshRunnable(private val owner: VerseSelectRunnable) : Runnable {

	override fun run() {
		val holder = owner.holder.holder
		holder.adapter.notifyItemChanged(holder.adapterPosition)
	}

}
