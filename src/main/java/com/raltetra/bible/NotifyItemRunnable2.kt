package com.raltetra.bible

internal class NotifyItemRunnable2(private val holder: ChapterRefreshTask) : Runnable
{
    override fun run() {
        // Refreshes only the row the holder is currently bound to.
        holder.owner.holder.adapter.notifyItemChanged(holder.owner.holder.adapterPosition)
    }
}
