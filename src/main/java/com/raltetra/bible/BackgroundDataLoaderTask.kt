package com.raltetra.bible

/**
 * Redraws the row whose audio was just deleted.
 */
class BackgroundDataLoaderTask(private val owner: RestoreBackupRunnable) : Runnable {
    override fun run() {
        val holder = owner.owner.viewHolder
        // adapterPosition is read when the task runs, so the row the holder shows at that moment
        // is the one redrawn.
        holder.adapter.notifyItemChanged(holder.adapterPosition)
    }
}
