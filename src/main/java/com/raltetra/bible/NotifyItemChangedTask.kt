package com.raltetra.bible

/**
 * Redraws only the row belonging to the stored view holder.
 */
internal class NotifyItemChangedTask(val holder: ReloadRunnable) : Runnable {
    override fun run()
    {
        val viewHolder = holder.parent.holder
        viewHolder.adapter.notifyItemChanged(viewHolder.adapterPosition)
    }

}
