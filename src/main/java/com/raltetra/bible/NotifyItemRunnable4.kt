package com.raltetra.bible

/**
 * Refreshes only the row at the holder's current adapter position.
 */
internal class NotifyItemRunnable4(private val holder:ItemUpdateRunnable) :Runnable  {
    override fun run() {
        holder.holder.adapter.notifyItemChanged(holder.holder.adapterPosition)
    }

}
