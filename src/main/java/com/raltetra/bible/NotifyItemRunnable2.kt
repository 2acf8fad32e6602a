/*
 * Asks the holder's adapter to redraw the row at the holder's current adapter position.
 */
package com.raltetra.bible

internal class NotifyItemRunnable2(private val task: ChapterRefreshTask) : Runnable
{
    override fun run() {
        task.owner.holder.adapter.notifyItemChanged(task.owner.holder.adapterPosition)
    }
}
