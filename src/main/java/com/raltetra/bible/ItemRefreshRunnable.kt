package com.raltetra.bible

class ItemRefreshRunnable(private val owner: VerseSelectRunnable) : Runnable {

	/**
	 * Redraws only the row of the bound holder.
	 */
	override fun run() {
		val holder = owner.listener.holder
		holder.adapter.notifyItemChanged(holder.adapterPosition)
	}

}
